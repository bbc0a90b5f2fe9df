/*
 * Routes a dialog click to one of several actions chosen by an integer code, casting the single
 * target to the type that code expects. Code 1 runs a callback and dismisses, 2 logs the user out
 * from account details, 4 closes the purchase screen, 5 retries a pending request, 6 opens the
 * pricing page and 7 starts a reconnect.
 */
package hilt;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;

import com.sylevex.core.data.inventory.ItemType;
import com.sylevex.core.model.FusionAuthMethod;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.ui.auth.signup.inapppurchase.InAppPurchaseFragment;
import com.sylevex.ui.dashboard.ui.home.ConnectWithProxyAction;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity;

import app.accountdetails.AccountDetailsViewModel;


import app.base.BaseActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import app.databinding.ServerListBaseBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;

import auth.login.LoginEvent;

import app.login2.LoginBindingFragment;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(int action, Object obj) {
        this.action = action;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each case casts this to its own type, so a code paired with the wrong target throws
        // ClassCastException.
        Object obj = this.target;
        switch (this.action) {
            case 1:
                ((Function0) obj).invoke();
                // Dismissal follows the callback, so an exception from the callback leaves the
                // dialog open.
                dialogInterface.dismiss();
                return;
            case 2:
                AccountDetailsActivity accountDetailsActivity = (AccountDetailsActivity) obj;
                ServerListBaseBinding serverListBaseBinding = accountDetailsActivity.binding;
                // A null binding throws UninitializedPropertyAccessException, so nothing below
                // runs.
                if (serverListBaseBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The disconnected state is handled first, and the logout checks below still
                // follow.
                if (accountDetailsActivity.getAccountViewModel().isDisconnected()) {
                    accountDetailsActivity.onDisconnected();
                }
                AccountDetailsViewModel accountViewModel = accountDetailsActivity.getAccountViewModel();
                if (accountViewModel.isLoggedIn()) {
                    // While logged in with any VPN status other than "DISCONNECTED", logout is
                    // refused: a snackbar explains it and the method returns.
                    if (!Intrinsics.areEqual(accountViewModel.getAtom().getCurrentVpnStatus(), "DISCONNECTED")) {
                        View view = serverListBaseBinding.emptyView;
                        // Without an emptyView no message is shown, but logout is still skipped.
                        if (view != null) {
                            String string = accountDetailsActivity.getString(2132017982);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            accountDetailsActivity.showSnackbar(view, string);
                        }
                        return;
                    }
                    // The push token is deleted and the session cleared before logout; logged-out users skip
                    // straight to logout.
                    accountViewModel.accountRepository.deleteFcmToken();
                    accountViewModel.clearSession();
                }
                // Runs for logged-out users and for logged-in users whose VPN is disconnected. It
                // then tells local receivers to update their path, cancels notification 10003 and
                // reports the event.
                accountDetailsActivity.logout();
                LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(accountDetailsActivity);
                Intent intent = new Intent();
                intent.setAction("action_update_firestore_path");
                broadcastManager.sendBroadcast(intent);
                accountDetailsActivity.getAccountViewModel().getNotificationHelper().manager.cancel(10003);
                accountDetailsActivity.getAccountViewModel().getAnalytics().reportError("profile", "profile");
                return;
            case 4:
                // getActivity is null once the fragment is detached, and in that case the click
                // does nothing.
                Activity activity = ((InAppPurchaseFragment) obj).getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 5:
                InAppPurchaseFragment authFragment = (InAppPurchaseFragment) obj;
                // With no pending request there is nothing to retry, so the click is ignored.
                if (authFragment.pendingRequest != null) {
                    authFragment.retryRequest();
                    return;
                }
                return;
            case 6:
                // requireActivity throws if the fragment is detached, and the cast assumes the
                // host extends BaseActivity.
                FragmentActivity requireActivity = ((LoginBindingFragment) obj).requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                ((BaseActivity) requireActivity).openCustomTab("https://provider.example/pricing");
                return;
            case 7:
                HomeViewModel connectViewModel = ((HomeFragment) obj).getConnectViewModel();
                ItemType.Reconnect reconnect = ItemType.Reconnect.INSTANCE;
                Intrinsics.checkNotNullParameter(reconnect, "selectedInterfaceName");
                // Launched in the ViewModel's scope, so the reconnect is cancelled if the
                // ViewModel is cleared; DEFAULT start schedules it at once.
                BuildersKt.launch(ViewModelKt.getViewModelScope(connectViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ConnectWithProxyAction(connectViewModel, reconnect, null));
                return;
        }
    }

    /**
     * Fixes the action code at 3, with the fragment as target.
     */
    public DialogClickListener(LoginEvent loginEvent, FALoginFragment fragment) {
        this.action = 3;
        this.target = fragment;
    }
}
