/*
 * Restyles the first tab of the settings screen's TabLayout when focus changes, picking one of
 * four drawables from whether focus was gained and whether that tab is selected. The constructor's
 * int picks the branch, and the object is cast to SettingsActivity only for selector 0; every
 * other selector does nothing. It uses the same four drawable ids as the tab index 1 branch of
 * FocusBackgroundListener, so both tabs share one set of backgrounds.
 */
package app.ui.base;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.ButtonsBinding;
import app.databinding.ConstraintRootBinding;


import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.sylevex.ui.permissions.userconsent.UserConsentFragment;
import com.sylevex.ui.settings.SettingsActivity;

public final class TabFocusListener implements View.OnFocusChangeListener {
    /**
     * Only 0 has a branch; any other value makes onFocusChange return without touching a view.
     */
    public final int selector;
    /**
     * Cast to SettingsActivity in branch 0, so any other type there throws ClassCastException.
     */
    public final Object target;

    public TabFocusListener(int i, Object obj) {
        this.selector = i;
        this.target = obj;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        View view2;
        switch (this.selector) {
            case 0:
                // Restyles the first settings tab depending on focus and selection.
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                // Unfocused gives 2131230988 when tab 0 is selected and 2131230987 otherwise;
                // focused gives 2131230986 or 2131230985. For example, if focus leaves the tab
                // while it is selected, z is false and the position is 0, so the tab gets
                // 2131230988.
                if (!z) {
                    ConstraintRootBinding activitySettingsBinding = settingsActivity.binding;
                    View view3 = null;
                    if (activitySettingsBinding == null) {
                        // binding is a late-initialised property: if unset, this throws
                        // UninitializedPropertyAccessException before any lookup, and the throw
                        // null is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (((TabLayout) activitySettingsBinding.mSecondView).getSelectedTabPosition() == 0) {
                        ConstraintRootBinding activitySettingsBinding2 = settingsActivity.binding;
                        if (activitySettingsBinding2 != null) {
                            // getTabAt(0) is null for a TabLayout with no tabs; view3 then stays
                            // null and nothing is set.
                            TabLayout.Tab tabAt2 = ((TabLayout) activitySettingsBinding2.mSecondView).getTabAt(0);
                            if (tabAt2 != null) {
                                view3 = tabAt2.view;
                            }
                            if (view3 != null) {
                                view3.setBackground(settingsActivity.getDrawable(2131230988));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        ConstraintRootBinding activitySettingsBinding3 = settingsActivity.binding;
                        if (activitySettingsBinding3 != null) {
                            TabLayout.Tab tabAt3 = ((TabLayout) activitySettingsBinding3.mSecondView).getTabAt(0);
                            if (tabAt3 != null) {
                                view3 = tabAt3.view;
                            }
                            if (view3 != null) {
                                view3.setBackground(settingsActivity.getDrawable(2131230987));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // Focused path, with the same checks, reading binding again before each use.
                    ConstraintRootBinding activitySettingsBinding4 = settingsActivity.binding;
                    View view4 = null;
                    if (activitySettingsBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (((TabLayout) activitySettingsBinding4.mSecondView).getSelectedTabPosition() == 0) {
                        ConstraintRootBinding activitySettingsBinding5 = settingsActivity.binding;
                        if (activitySettingsBinding5 != null) {
                            TabLayout.Tab tabAt4 = ((TabLayout) activitySettingsBinding5.mSecondView).getTabAt(0);
                            if (tabAt4 != null) {
                                view4 = tabAt4.view;
                            }
                            if (view4 != null) {
                                view4.setBackground(settingsActivity.getDrawable(2131230986));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else {
                        ConstraintRootBinding activitySettingsBinding6 = settingsActivity.binding;
                        if (activitySettingsBinding6 != null) {
                            TabLayout.Tab tabAt5 = ((TabLayout) activitySettingsBinding6.mSecondView).getTabAt(0);
                            if (tabAt5 != null) {
                                view4 = tabAt5.view;
                            }
                            if (view4 != null) {
                                view4.setBackground(settingsActivity.getDrawable(2131230985));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
        }
    }
}
