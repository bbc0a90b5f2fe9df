/*
 * Shows one onboarding slide chosen by the ARG_SLIDER_POSITION argument: onCreateView inflates the
 * layout and caches its views, onViewCreated builds a SliderItem for that position and pushes it
 * into the view model's loginState, and a SliderObserver bound to this fragment and its view
 * renders what that LiveData emits.
 */
package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.sylevex.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OnboardingSliderFragment : HiltLayoutFragment() {

    /**
     * These view fields stay null until onCreateView inflates the layout with arguments present.
     */
    var contentView: View? = null
    var dotsContainer: LinearLayout? = null
    var sliderImage: ImageView? = null
    var titleText: TextView? = null
    var actionButton: TextView? = null
    val viewModel: OnboardingViewModel by viewModels()
    var sliderPosition: Int = 0
    val amazonFireTvFeature = "amazon.hardware.fire_tv"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            val rootView = inflater.inflate(R.layout.fragment_onboarding_slider, container, false)
            contentView = rootView?.findViewById(R.id.dots_view)
            dotsContainer = rootView?.findViewById(R.id.dots_container)
            sliderImage = rootView?.findViewById(R.id.slider_image)
            titleText = rootView?.findViewById(R.id.slider_text)
            actionButton = rootView?.findViewById(R.id.close_btn)
            return rootView
        }
        // Without arguments no view is created, so onViewCreated is not called either.
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            if (context != null) {
                this.sliderPosition = it.getInt("ARG_SLIDER_POSITION")
                val ctx = requireContext()
                // Positions 1 and 2 get the second and third slides; any other value, including a
                // missing key (getInt returns 0), falls back to the first slide.
                val item = when (it.getInt("ARG_SLIDER_POSITION")) {
                    1 -> OnboardingViewModel.SliderItem(
                        imageRes = R.drawable.ic_onboarding_2,
                        title = ctx.getString(R.string.bt_we_are_here_2),
                        description = ctx.getString(R.string.we_offer_you_the_fastest_vpn_account),
                    )
                    2 -> OnboardingViewModel.SliderItem(
                        imageRes = R.drawable.ic_onboarding_3,
                        title = ctx.getString(R.string.bt_we_are_here_3),
                        description = ctx.getString(R.string.all_of_the_servers_in_the_world),
                    )
                    else -> OnboardingViewModel.SliderItem(
                        imageRes = R.drawable.ic_onboarding_1,
                        title = ctx.getString(R.string.bt_we_are_here_1),
                        description = ctx.getString(R.string.with_thousands_of_vpn_server),
                    )
                }
                // The item is set only when arguments and a context exist; the observer below is
                // registered either way.
                viewModel.loginState.value = item
            }
        }
        // Observing with viewLifecycleOwner removes the observer when this fragment's view is
        // destroyed.
        viewModel.loginStateLive.observe(viewLifecycleOwner, SliderObserver(this, view))
    }
}
