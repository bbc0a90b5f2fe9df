/*
 * Handles clicks on onboarding controls, with the action chosen by the type given at construction.
 * Type 0 asks the fragment for the next page index, passing false. If an index comes back, it
 * scrolls the pager there with animation, moves focus to the first card and refreshes the
 * navigation. Type 1 records a web-login event and opens the OAuth authorize URL through the
 * fragment's web-view launcher. Any other type clears the session and finishes the activity.
 */
package app.onboarding;

import app.base.fragment.BaseBindingFragment;
import app.databinding.TabPagerBinding;
import app.analytics.event.AppEvent;
import app.analytics.AnalyticsReporter;
import app.config.ApiEndpoints;
import app.analytics.sessions.ConsentGate;

import android.app.Activity;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;

public final class OnboardingActionClickListener implements View.OnClickListener {
    public final int type;
    public final UserOnBoardingFragment fragment;

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                final UserOnBoardingFragment fragment = this.fragment;
                final Number pageIndex = fragment.nextPageIndex(false);
                // A null index skips every step in this branch.
                if (pageIndex != null) {
                    int page = pageIndex.intValue();
                    // Each step fetches the binding again and null-checks it and its view, so a
                    // missing binding skips that step instead of throwing.
                    TabPagerBinding binding = fragment.getBinding();
                    if (binding != null) {
                        ViewPager2 viewPager = binding.viewPager;
                        if (viewPager != null) {
                            viewPager.setCurrentItem(page, true);
                        }
                    }
                    TabPagerBinding binding2 = fragment.getBinding();
                    if (binding2 != null) {
                        final View firstCard = binding2.firstCard;
                        if (firstCard != null) {
                            // The card is made focusable, including in touch mode, before
                            // requestFocus, because requestFocus does nothing on a view that
                            // cannot take focus.
                            firstCard.setFocusable(true);
                        }
                    }
                    TabPagerBinding binding3 = fragment.getBinding();
                    if (binding3 != null) {
                        final View firstCard2 = binding3.firstCard;
                        if (firstCard2 != null) {
                            firstCard2.setFocusableInTouchMode(true);
                        }
                    }
                    TabPagerBinding binding4 = fragment.getBinding();
                    if (binding4 != null) {
                        final View firstCard3 = binding4.firstCard;
                        if (firstCard3 != null) {
                            firstCard3.requestFocus();
                        }
                    }
                    TabPagerBinding binding5 = fragment.getBinding();
                    // When the binding is gone, null is passed to updateNavigation instead of a
                    // pager.
                    fragment.updateNavigation((binding5 != null) ? binding5.viewPager : null);
                }
                break;
            case 1:
                final UserOnBoardingFragment fragment1 = this.fragment;
                // With no activity attached, the click does nothing.
                if (fragment1.getActivity() != null) {
                    fragment1.setLoadingState(false);
                    // Any exception from tracking or opening the web view is caught and dropped.
                    // Because loading was set to true just before, it then stays true.
                    try {
                        fragment1.setLoadingState(true);
                        AnalyticsReporter analyticsReporter = fragment1.getOnboardingViewModel().getAnalytics();
                        analyticsReporter.analytics.track(new ConsentGate[]{AppEvent.RouteWebLogin.INSTANCE});
                        fragment1.getOnboardingViewModel();
                        // The base URL is joined directly to the realm path and query with no
                        // separator added, so the realm path is appended to exactly the text
                        // getOAuthBaseUrl returns.
                        UserOnBoardingFragment.Companion.openWebView(fragment1,
                                ApiEndpoints.INSTANCE.getOAuthBaseUrl() + "realms/Main/protocol/openid-connect/auth?client_id=apps&response_type=code&redirect_uri=authapp://apps.partner.example/callback",
                                fragment1.getWebViewLauncher());
                    } catch (Exception e) {
                    }
                }
                break;
            default:
                UserOnBoardingFragment fragment2 = this.fragment;
                // The session is cleared before the activity check, so it is cleared even when no
                // activity is attached.
                fragment2.getOnboardingViewModel().clearSession();

                Activity activity = fragment2.getActivity();
                if (activity != null) {
                    activity.finish();
                }
        }
    }

    public OnboardingActionClickListener(UserOnBoardingFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

}
