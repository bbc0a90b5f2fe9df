/*
 * Runnable that moves the onboarding pager with ViewPager2.setCurrentItem(int), which scrolls
 * smoothly. Type 0 moves to page 1. Any other type moves to the index returned by getPageCount().
 */
package app.onboarding;

import app.databinding.TabPagerBinding;

import androidx.viewpager2.widget.ViewPager2;

import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;

public final class OnboardingPageRunnable implements Runnable {
    public final int type;
    public final UserOnBoardingFragment fragment;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // A null binding or pager makes this run do nothing.
                TabPagerBinding binding = fragment.getBinding();
                if (binding != null) {
                    ViewPager2 viewPager = binding.viewPager;
                    if (viewPager != null) {
                        viewPager.setCurrentItem(1);
                    }
                }
                break;
            default:
                final UserOnBoardingFragment fragment = this.fragment;
                final TabPagerBinding currentBinding = fragment.getBinding();
                if (currentBinding != null) {
                    final ViewPager2 currentPager = currentBinding.viewPager;
                    if (currentPager != null) {
                        // ViewPager2 clamps the item to the adapter's range. For example, with 4
                        // pages a value of 4 lands on page 3.
                        currentPager.setCurrentItem(fragment.getPageCount());
                    }
                }
        }
    }

    public OnboardingPageRunnable(UserOnBoardingFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }

}
