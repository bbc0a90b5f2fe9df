/*
 * Handles onboarding clicks with the same pager-advance and exit actions as
 * OnboardingActionClickListener, but with no web-login branch. Type 0 advances the pager to the
 * page given by nextPageIndex(true), then focuses the first card and refreshes the navigation.
 * Every other type clears the session and finishes the activity.
 */
package app.onboarding;

import app.databinding.TabPagerBinding;

import android.app.Activity;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;

public final class OnboardingButtonClickListener implements View.OnClickListener {
    public final int type;
    public final UserOnBoardingFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Listing default first does not change matching: a type of 0 still goes to case 0.
            // The break keeps default from falling through into it.
            default:
                UserOnBoardingFragment fragment = this.fragment;
                fragment.getOnboardingViewModel().clearSession();

                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            case 0:
                final UserOnBoardingFragment fragment2 = this.fragment;
                // Passes true here, where OnboardingActionClickListener passes false, so the two
                // listeners may get different indices from the fragment.
                final Number pageIndex = fragment2.nextPageIndex(true);
                if (pageIndex != null) {
                    int page = pageIndex.intValue();
                    // Each step fetches the binding again and null-checks it, so a missing binding
                    // skips only that step. The card is made focusable before requestFocus, which
                    // does nothing on a view that cannot take focus.
                    TabPagerBinding binding = fragment2.getBinding();
                    if (binding != null) {
                        ViewPager2 viewPager = binding.viewPager;
                        if (viewPager != null) {
                            viewPager.setCurrentItem(page, true);
                        }
                    }
                    TabPagerBinding binding2 = fragment2.getBinding();
                    if (binding2 != null) {
                        final View firstCard = binding2.firstCard;
                        if (firstCard != null) {
                            firstCard.setFocusable(true);
                        }
                    }
                    TabPagerBinding binding3 = fragment2.getBinding();
                    if (binding3 != null) {
                        final View firstCard2 = binding3.firstCard;
                        if (firstCard2 != null) {
                            firstCard2.setFocusableInTouchMode(true);
                        }
                    }
                    TabPagerBinding binding4 = fragment2.getBinding();
                    if (binding4 != null) {
                        final View firstCard3 = binding4.firstCard;
                        if (firstCard3 != null) {
                            firstCard3.requestFocus();
                        }
                    }
                    TabPagerBinding binding5 = fragment2.getBinding();
                    fragment2.updateNavigation((binding5 != null) ? binding5.viewPager : null);
                }
                break;
        }
    }

    public OnboardingButtonClickListener(UserOnBoardingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

}
