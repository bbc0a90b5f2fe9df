/*
 * Builds the onboarding pager's pages from one slider fragment type, giving each page its own
 * position.
 */
package adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.onboarding.OnboardingSliderFragment

/** The onboarding pager's pages: one OnboardingSliderFragment per position (its ARG_SLIDER_POSITION). */
abstract class BasePagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
    /**
     * FragmentStateAdapter calls this when a page needs a new fragment, so each call builds a
     * fresh instance; the page count must come from a subclass, as getItemCount is not given here.
     */
    override fun createFragment(position: Int): Fragment =
        OnboardingSliderFragment().apply { arguments = bundleOf("ARG_SLIDER_POSITION" to position) }
}
