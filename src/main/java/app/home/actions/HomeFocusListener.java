/*
 * Swaps a view's background when a home-screen element gains or loses focus, so the focused
 * element stands out. kind picks the target view: 0 for contentContainer, and any other value for
 * focusView. Both branches use the same pair of drawables, one for the focused state and one for
 * the unfocused state.
 */
package app.home.actions;

import android.view.View;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;

import app.base.fragment.BaseBindingFragment;
import app.databinding.HomeFragmentBinding3;

public final class HomeFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final HomeFragment fragment;

    // Case 0: Focus highlight for contentContainer
    // Case 1: Focus highlight for focusView

    public HomeFocusListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        BaseBindingFragment baseFragment;
        HomeFragmentBinding3 homeFragmentBinding3;
        View view2;
        View view3;
        switch (this.kind) {
            case 0:
                baseFragment = this.fragment;
                // The binding is fetched through BaseBindingFragment and cast. A null binding or
                // view skips the change, so focus events that arrive after the view is destroyed
                // do nothing.
                homeFragmentBinding3 = (HomeFragmentBinding3) baseFragment.getBinding();
                if (hasFocus) {
                    if (homeFragmentBinding3 != null && (view2 = homeFragmentBinding3.contentContainer) != null) {
                        // Focused drawable; the else branch sets the other drawable from the pair.
                        view2.setBackgroundResource(2131231005);
                    }
                    return;
                } else {
                    if (homeFragmentBinding3 != null && (view3 = homeFragmentBinding3.contentContainer) != null) {
                        view3.setBackgroundResource(2131231659);
                    }
                    return;
                }

            // Same as kind 0 but targets focusView; every kind other than 0 lands here.
            default:
                baseFragment = this.fragment;
                homeFragmentBinding3 = (HomeFragmentBinding3) baseFragment.getBinding();
                if (hasFocus) {
                    if (homeFragmentBinding3 != null && (view2 = homeFragmentBinding3.focusView) != null) {
                        view2.setBackgroundResource(2131231005);
                    }
                    return;
                } else {
                    if (homeFragmentBinding3 != null && (view3 = homeFragmentBinding3.focusView) != null) {
                        view3.setBackgroundResource(2131231659);
                    }
                    return;
                }
        }
    }
}
