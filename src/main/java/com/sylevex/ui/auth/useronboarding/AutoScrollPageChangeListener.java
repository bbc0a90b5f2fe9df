/*
 * Drives auto-scrolling of the onboarding pager. Each time a page is selected, it records the
 * position on the fragment, picks the next page index and schedules an OnboardingPageRunnable on
 * the fragment's Handler after the fragment's delay.
 */
package com.sylevex.ui.auth.useronboarding;

import android.os.Handler;

import androidx.viewpager2.widget.ViewPager2;

import app.onboarding.OnboardingPageRunnable;

public final class AutoScrollPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final UserOnBoardingFragment fragment;
    public final UserOnBoardingFragment.OnboardingPagerAdapter adapter;

    public AutoScrollPageChangeListener(UserOnBoardingFragment userFragment, UserOnBoardingFragment.OnboardingPagerAdapter viewPageAdapter) {
        this.fragment = userFragment;
        this.adapter = viewPageAdapter;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.setPageCount(position);

        Handler mHandler = fragment.getHandler();
        // Clears all pending callbacks on that handler first, so only one advance stays scheduled
        // after each selection.
        mHandler.removeCallbacksAndMessages(null);

        // Schedule the next page, wrapping around to the first one after the last
        int realCount = this.adapter != null ? this.adapter.getItemCount() : 1;
        // Example: with three pages, position 2 wraps to 0 and position 0 becomes 1. A null
        // adapter counts as one page, so the count always resets to 0.
        if (fragment.getPageCount() < realCount - 1) {
            fragment.setPageCount(fragment.getPageCount() + 1);
        } else {
            fragment.setPageCount(0);
        }
        Runnable animateViewPager = new OnboardingPageRunnable(fragment, 1);
        mHandler.postDelayed(animateViewPager, fragment.getAutoScrollDelayMillis());
    }
}
