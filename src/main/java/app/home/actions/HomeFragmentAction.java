/*
 * Packs several HomeFragment UI actions into one Function0, picked by caseId when invoke runs.
 * Case 0 resets the home screen to idle, and cases 1 and 2 resolve colours from the fragment's
 * context. Case 3 puts "0 KB" into two profile header labels, case 4 opens ProtocolActivity, and
 * any other id hides the overlay. The colour cases return an Integer, or null when the fragment
 * has no context; every other branch returns Unit. Most view accesses go through null checks on
 * the binding chain, so running after the view is gone mostly does nothing.
 */
package app.home.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.base.fragment.BaseBindingFragment;
import app.databinding.HomeFragmentBinding3;
import app.databinding.ProfileHeaderBinding;
import app.ui.motion.ViewAnimKt;
import views.ViewUtils;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeUiState;
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HomeFragmentAction implements Function0 {
    /**
     * Selects the branch in invoke. Any value outside 0 to 4 runs the overlay-hiding default.
     */
    public final int caseId;
    public final HomeFragment fragment;

    public HomeFragmentAction(HomeFragment fragment, int caseId) {
        this.caseId = caseId;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.caseId) {
            case 0:
                // resetStatusViews, applyTvFocus and applyConnectingAnimation run even when the
                // fragment is detached. Only the work below needs an attached activity.
                HomeFragment fragment = this.fragment;
                fragment.resetStatusViews();
                fragment.applyTvFocus();
                fragment.applyConnectingAnimation();
                if (fragment.getActivity() != null) {
                    HomeFragmentBinding3 homeFragmentBinding = fragment.blinkView;
                    if (homeFragmentBinding != null) {
                        ProfileHeaderBinding profileHeaderBinding = homeFragmentBinding.profileHeader;
                        if (profileHeaderBinding != null) {
                            RelativeLayout relativeLayout = profileHeaderBinding.headerLayout;
                            if (relativeLayout != null) {
                                ViewUtils.reset(relativeLayout);
                            }
                        }
                    }
                    HomeFragmentBinding3 homeFragmentBinding2 = fragment.blinkView;
                    if (homeFragmentBinding2 != null && homeFragmentBinding2.chronometer != null) {
                        // Hides the chronometer that ElapsedTimeFormatter-style ticking would
                        // otherwise keep updating.
                        ViewUtils.setVisible(fragment.blinkView.chronometer, false);
                    }
                    // Puts the connect view model into Idle before the labels are rewritten, so
                    // observers see the idle state together with the reset views.
                    fragment.getConnectViewModel().setState(HomeUiState.Idle.INSTANCE);
                    HomeFragmentBinding3 homeFragmentBinding3 = fragment.blinkView;
                    if (homeFragmentBinding3 != null && homeFragmentBinding3.statusText != null) {
                        // The same string resource is written to both the status text and the
                        // profile header's email view.
                        fragment.blinkView.statusText.setText(fragment.getResources().getString(2132017684));
                    }
                    HomeFragmentBinding3 homeFragmentBinding4 = fragment.blinkView;
                    if (homeFragmentBinding4 != null) {
                        ProfileHeaderBinding profileHeaderBinding2 = homeFragmentBinding4.profileHeader;
                        if (profileHeaderBinding2 != null) {
                            // Only the header binding is null-checked here. emailView itself is
                            // dereferenced directly.
                            profileHeaderBinding2.emailView.setText(fragment.getResources().getString(2132017684));
                        }
                    }
                    // A Handler built without a looper uses the current thread's looper. The two
                    // zero-delay posts run after this invoke returns, in the order they were
                    // posted.
                    new Handler().postDelayed(new HomeUiUpdater(fragment, 0), 0L);
                    new Handler().postDelayed(new HomeDelayedRefresh(fragment, 1), 0L);
                    HomeFragmentBinding3 homeFragmentBinding5 = fragment.blinkView;
                    if (homeFragmentBinding5 != null && homeFragmentBinding5.focusView != null) {
                        // Moves focus to focusView after the header reset, giving TV-style
                        // navigation a defined starting point.
                        fragment.blinkView.focusView.requestFocus();
                    }
                    HomeFragmentBinding3 homeFragmentBinding6 = fragment.blinkView;
                    if (homeFragmentBinding6 != null && homeFragmentBinding6.scaledLayout != null) {
                        LinearLayoutCompat scaledLayout = fragment.blinkView.scaledLayout;
                        if (scaledLayout != null) {
                            ViewAnimKt.hideWithScale(scaledLayout);
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                Context context = this.fragment.getContext();
                // Cases 1 and 2 need a live context for getColor and return null when the fragment
                // is detached.
                return context != null ? Integer.valueOf(context.getColor(2131100623)) : null;
            case 2:
                Context context2 = this.fragment.getContext();
                return context2 != null ? Integer.valueOf(context2.getColor(2131099793)) : null;
            case 3:
                BaseBindingFragment fragment2 = this.fragment;
                // Case 3 reads the binding through getBinding rather than blinkView, and writes "0
                // KB" to both planView and nameView.
                HomeFragmentBinding3 homeFragmentBinding7 = (HomeFragmentBinding3) fragment2.getBinding();
                if (homeFragmentBinding7 != null) {
                    ProfileHeaderBinding profileHeaderBinding3 = homeFragmentBinding7.profileHeader;
                    if (profileHeaderBinding3 != null) {
                        TextView textView = profileHeaderBinding3.planView;
                        if (textView != null) {
                            textView.setText("0 KB");
                        }
                    }
                }
                HomeFragmentBinding3 homeFragmentBinding8 = (HomeFragmentBinding3) fragment2.getBinding();
                if (homeFragmentBinding8 != null) {
                    ProfileHeaderBinding profileHeaderBinding4 = homeFragmentBinding8.profileHeader;
                    if (profileHeaderBinding4 != null) {
                        TextView textView2 = profileHeaderBinding4.nameView;
                        if (textView2 != null) {
                            textView2.setText("0 KB");
                        }
                    }
                }
                return Unit.INSTANCE;
            case 4:
                // Case 4 starts ProtocolActivity using the fragment's current activity as the
                // Intent's context.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), (Class<?>) ProtocolActivity.class));
                return Unit.INSTANCE;
            default:
                HomeFragment fragment3 = this.fragment;
                if (fragment3.getActivity() != null) {
                    HomeFragmentBinding3 homeFragmentBinding9 = fragment3.blinkView;
                    if (homeFragmentBinding9 != null) {
                        View view = homeFragmentBinding9.overlayView;
                        if (view != null) {
                            // 4 is View.INVISIBLE, which hides the overlay but keeps its layout
                            // space.
                            view.setVisibility(4);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
