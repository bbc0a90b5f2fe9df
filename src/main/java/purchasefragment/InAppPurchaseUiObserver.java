/*
 * Function object bound to the purchase fragment whose selector chooses one of three reactions. A
 * Boolean starts fetching store plans. A chosen StorePlan is stored on the fragment. A second kind
 * of Boolean sets the header, retry button, subtitle and status views. Each branch reads the
 * binding again before each view update and skips the update when the binding is null. Each branch
 * returns Unit so the object can serve as a Kotlin lambda.
 */
package purchasefragment;

import kotlin.jvm.functions.Function1;

import app.databinding.ScrollListBinding;

import androidx.lifecycle.ViewModelKt;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;


import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.StorePlan;
import com.sylevex.core.model.UserResponse;
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseViewModel;
import com.sylevex.ui.auth.signup.inapppurchase.StorePlansFetcher;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class InAppPurchaseUiObserver implements Function1 {
    // 0 loads the plans, 1 selects a plan, any other value updates the purchase state texts.
    public final int selector;
    public final InAppPurchaseFragment fragment;

    public InAppPurchaseUiObserver(InAppPurchaseFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Boolean bool;
        switch (selector) {
            case 0:
                Boolean bl = (Boolean) obj;
                InAppPurchaseViewModel viewModel = fragment.getViewModel();
                // A null flag throws before any fetch starts.
                Intrinsics.checkNotNull(bl);
                boolean booleanValue = bl;
                // The fetch runs in the view model scope, so clearing the
                // view model cancels it.
                viewModel.getPlans(booleanValue);
                // Loading is switched on after the request is issued; the error branch of
                // InAppPurchaseEventObserver is one place that switches it back off.
                fragment.getViewModel().setLoading(true);
                return Unit.INSTANCE;
            case 1:
                StorePlan plan = (StorePlan) obj;
                Intrinsics.checkNotNullParameter(plan, "plan");
                fragment.selectedPlan = plan;
                ScrollListBinding scrollListBinding = fragment.getBinding();
                if (scrollListBinding != null) {
                    // notifyDataSetChanged rebinds every visible row, not just the rows whose
                    // selection changed.
                    RecyclerView.Adapter adapter = scrollListBinding.recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return Unit.INSTANCE;
            default:
                bool = (Boolean) obj;
                // The texts are first reset to the default state, one header string with subtitle
                // and status hidden, before the code decides whether the pending state applies.
                ScrollListBinding scrollListBinding4 = fragment.getBinding();
                if (scrollListBinding4 != null) {
                    scrollListBinding4.headerView.setText(fragment.requireContext().getResources().getString(2132017516));
                }
                ScrollListBinding scrollListBinding2 = fragment.getBinding();
                if (scrollListBinding2 != null) {
                    // 8 is View.GONE; the later 0 is View.VISIBLE.
                    scrollListBinding2.subtitleView.setVisibility(8);
                }
                ScrollListBinding scrollListBinding3 = fragment.getBinding();
                if (scrollListBinding3 != null) {
                    scrollListBinding3.statusView.setVisibility(8);
                }
                // Only a false flag can lead to the pending state; a true flag goes straight to
                // the texts set at the end.
                if (!bool) {
                    InAppPurchaseFragment fragment = this.fragment;
                    LoggedInUser user = fragment.getViewModel().getUserSession().getLoggedInUser();
                    UserResponse.VPNCredentials vpnCredentials;
                    String username;
                    // The username is null when there is no logged-in user or no VPN credentials,
                    // and both cases count as having no account.
                    if (user != null && (vpnCredentials = user.getVpnCredentials()) != null) {
                        username = vpnCredentials.getUsername();
                    } else {
                        username = null;
                    }
                    // No VPN account yet: show the pending purchase state.
                    if (username == null || username.length() == 0) {
                        ScrollListBinding scrollListBinding5 = fragment.getBinding();
                        if (scrollListBinding5 != null) {
                            scrollListBinding5.retryButton.setText(fragment.requireContext().getResources().getString(2132018472));
                        }
                        ScrollListBinding scrollListBinding6 = fragment.getBinding();
                        if (scrollListBinding6 != null) {
                            scrollListBinding6.headerView.setText(fragment.requireContext().getResources().getString(2132017517));
                        }
                        ScrollListBinding scrollListBinding7 = fragment.getBinding();
                        if (scrollListBinding7 != null) {
                            scrollListBinding7.subtitleView.setVisibility(0);
                        }
                        ScrollListBinding scrollListBinding8 = fragment.getBinding();
                        if (scrollListBinding8 != null) {
                            scrollListBinding8.statusView.setVisibility(0);
                        }
                        // The early return keeps the block below from overwriting these texts.
                        return Unit.INSTANCE;
                    }
                }
                // Reached when the flag is true or a username exists: for example, flag false and
                // username "abc" skip the pending block, get the alternate retry text, and repeat
                // the default header, subtitle and status settings.
                ScrollListBinding scrollListBinding9 = fragment.getBinding();
                if (scrollListBinding9 != null) {
                    scrollListBinding9.retryButton.setText(fragment.requireContext().getResources().getString(2132018471));
                }
                ScrollListBinding scrollListBinding10 = fragment.getBinding();
                if (scrollListBinding10 != null) {
                    scrollListBinding10.headerView.setText(fragment.requireContext().getResources().getString(2132017516));
                }
                ScrollListBinding scrollListBinding11 = fragment.getBinding();
                if (scrollListBinding11 != null) {
                    scrollListBinding11.subtitleView.setVisibility(8);
                }
                ScrollListBinding scrollListBinding12 = fragment.getBinding();
                if (scrollListBinding12 != null) {
                    scrollListBinding12.statusView.setVisibility(8);
                }
                return Unit.INSTANCE;
        }
    }
}
