/*
 * Page-change listener for the onboarding ViewPager2 that, on every selection, redraws the
 * fragment's page indicators and navigation through the fragment's own helpers.
 */
package app.onboarding

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.viewpager2.widget.ViewPager2
import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment

class OnboardingPageCallback(
    private val fragment: UserOnBoardingFragment
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        val context = fragment.requireContext()
        val modeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // On a TV the indicator count passed is 3, otherwise 4; the navigation update is the same
        // in both branches.
        val isTv = modeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

        if (isTv) {
            fragment.updateIndicators(fragment.binding?.linearContainer, 3, position)
            fragment.updateNavigation(fragment.binding?.viewPager)
        } else {
            fragment.updateIndicators(fragment.binding?.linearContainer, 4, position)
            fragment.updateNavigation(fragment.binding?.viewPager)
        }
    }
}
