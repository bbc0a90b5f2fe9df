package app.onboarding

import android.view.View
import androidx.lifecycle.Observer

/** Shows a slider page's picture and title in its fragment's views. */
class SliderObserver(private val fragment: OnboardingSliderFragment, private val view: View) :
    Observer<OnboardingViewModel.SliderItem> {
    override fun onChanged(value: OnboardingViewModel.SliderItem) {
        fragment.sliderImage?.setImageResource(value.imageRes)
        fragment.titleText?.text = value.title
    }
}
