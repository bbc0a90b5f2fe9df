/*
 * Swaps background drawables on views owned by a screen object when focus moves, with one listener
 * class serving several screens. The int given to the constructor chooses the branch in
 * onFocusChange and fixes the type the stored target is cast to: 0 expects a SettingsActivity, 2 a
 * UserOnBoardingFragment and 3 a DashboardActivity. The view argument is not used; each branch
 * reaches its view through the target. The focus flag decides the drawable, and for settings the
 * tab selection does too. Any other selector leaves every view unchanged.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.ConstraintRootBinding;
import app.databinding.HomeFragmentBinding;
import app.databinding.TabPagerBinding;


import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment;
import com.sylevex.ui.dashboard.DashboardActivity;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.settings.SettingsActivity;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    /**
     * Branch key read on every focus change; a target of the wrong type for it fails with
     * ClassCastException at that branch's cast.
     */
    public final int selector;
    /**
     * Screen whose views are restyled; typed as Object, so the cast in each branch is the only
     * type check.
     */
    public final Object target;

    public FocusBackgroundListener(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        View view2;
        View commonSettingsPage;
        switch (this.selector) {
            case 0:
                // Restyles the second settings tab depending on focus and selection.
                SettingsActivity this$0 = (SettingsActivity) this.target;
                // The drawable depends on focus and on whether tab index 1 is selected, giving
                // four cases: unfocused and selected 2131230988, unfocused and not selected
                // 2131230987, focused and selected 2131230986, focused and not selected
                // 2131230985.
                if (!z) {
                    ConstraintRootBinding activitySettingsBinding = this$0.binding;
                    View view4 = null;
                    if (activitySettingsBinding == null) {
                        // An unset binding throws UninitializedPropertyAccessException naming the
                        // property; that helper always throws, so the throw null after it is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (((TabLayout) activitySettingsBinding.mSecondView).getSelectedTabPosition() == 1) {
                        ConstraintRootBinding activitySettingsBinding2 = this$0.binding;
                        if (activitySettingsBinding2 != null) {
                            // getTabAt returns null when the layout has fewer than two tabs; view4
                            // then stays null and the background is left as it was.
                            TabLayout.Tab tabAt = ((TabLayout) activitySettingsBinding2.mSecondView).getTabAt(1);
                            if (tabAt != null) {
                                view4 = tabAt.view;
                            }
                            if (view4 != null) {
                                view4.setBackground(this$0.getDrawable(2131230988));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        ConstraintRootBinding activitySettingsBinding3 = this$0.binding;
                        if (activitySettingsBinding3 != null) {
                            TabLayout.Tab tabAt2 = ((TabLayout) activitySettingsBinding3.mSecondView).getTabAt(1);
                            if (tabAt2 != null) {
                                view4 = tabAt2.view;
                            }
                            if (view4 != null) {
                                view4.setBackground(this$0.getDrawable(2131230987));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // Focused path mirrors the unfocused one and checks binding again before each
                    // use.
                    ConstraintRootBinding activitySettingsBinding4 = this$0.binding;
                    View view4 = null;
                    if (activitySettingsBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (((TabLayout) activitySettingsBinding4.mSecondView).getSelectedTabPosition() == 1) {
                        ConstraintRootBinding activitySettingsBinding5 = this$0.binding;
                        if (activitySettingsBinding5 != null) {
                            TabLayout.Tab tabAt3 = ((TabLayout) activitySettingsBinding5.mSecondView).getTabAt(1);
                            if (tabAt3 != null) {
                                view4 = tabAt3.view;
                            }
                            if (view4 != null) {
                                view4.setBackground(this$0.getDrawable(2131230986));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        ConstraintRootBinding activitySettingsBinding6 = this$0.binding;
                        if (activitySettingsBinding6 != null) {
                            TabLayout.Tab tabAt4 = ((TabLayout) activitySettingsBinding6.mSecondView).getTabAt(1);
                            if (tabAt4 != null) {
                                view4 = tabAt4.view;
                            }
                            if (view4 != null) {
                                view4.setBackground(this$0.getDrawable(2131230985));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
            // Styles the fragment's action button rather than the focused view; a null binding, as
            // when the fragment has no view, or a null button makes the call a no-op.
            case 2:
                UserOnBoardingFragment this$03 = (UserOnBoardingFragment) this.target;
                // Gaining focus sets 2131231039 and losing it sets 2131231038.
                if (z) {
                    TabPagerBinding tabPagerBinding = this$03.getBinding();
                    if (!(tabPagerBinding == null || (view2 = tabPagerBinding.actionButton) == null)) {
                        view2.setBackground(this$03.getResources().getDrawable(2131231039));
                    }
                    return;
                }
                TabPagerBinding tabPagerBinding4 = this$03.getBinding();
                if (!(tabPagerBinding4 == null || (view2 = tabPagerBinding4.actionButton) == null)) {
                    view2.setBackground(this$03.getResources().getDrawable(2131231038));
                    return;
                }
                return;
            // Toggles the nav footer's top layout between two background resources by resource id;
            // getBinding() is used without a null check, so the binding must be set before focus
            // can change.
            case 3:
                boolean z2 = DashboardActivity.debugMode;
                DashboardActivity this$04 = (DashboardActivity) this.target;
                if (z) {
                    this$04.getBinding().navFooter.mTopLayout.setBackgroundResource(2131231695);
                    return;
                }
                this$04.getBinding().navFooter.mTopLayout.setBackgroundResource(2131231696);
                return;
        }
    }
}
