/*
 * Reacts to two kinds of values pushed to the account details screen, chosen by kind: 0 takes a
 * Result for the VPN account list, and any other kind takes a LoginEvent. A successful result
 * builds a dialog listing a copy of the accounts. AccountPickerItemListener and
 * AccountSelectionConfirmListener share two Ref holders with this method, one for the dialog and
 * one for the picked account. The picker's current row lives in the activity's selectedPosition
 * field, which the item listener reads and updates. A subscription login event reloads account
 * data, clears preferences and broadcasts a path-update intent.
 */
package app.accountdetails;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.adapter.VpnAccountAdapter;

import auth.login.LoginEvent;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.sylevex.R;
import com.sylevex.core.api.Result;
import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.UserResponse;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AccountDetailsObserver implements Function1<Object,Unit> {

    public final int kind;
    public final AccountDetailsActivity activity;

    public AccountDetailsObserver(AccountDetailsActivity accountDetailsActivity, int i) {
        this.kind = i;
        this.activity = accountDetailsActivity;
    }

    @Override
    public Unit invoke(final Object obj) {
        // The value is cast without checks in each handler, so a value of the wrong type for this
        // kind fails with ClassCastException.
        switch (this.kind) {
            case 0:
                return handleAccountsResult(obj);
            default:
                return handleLoginEvent(obj);
        }
    }

    private Unit handleAccountsResult(final Object obj) {
        Unit unit = Unit.INSTANCE;
        final Result result = (Result) obj;
        // Loading, Success and Error each set the activity's loading flag. Any other Result type
        // returns at the final else without effect.
        if (result instanceof Result.Loading) {
            final AccountDetailsActivity accountDetailsActivity = activity;
            accountDetailsActivity.setLoading2(true);
        }
        else if (result instanceof Result.Success) {
            final AccountDetailsActivity accountDetailsActivity2 = activity;
            accountDetailsActivity2.setLoading2(false);
            final LoggedInUser user = accountDetailsActivity2.getAccountViewModel().currentUser();
            // With no logged-in user the dialog is not built, and the loading indicator stays off
            // because it was cleared just above.
            if (user == null) {
                return unit;
            }
            final List<UserResponse.VpnAccount> data = (List<UserResponse.VpnAccount>) ((Result.Success) result).getData();
            // The dialog holder is filled only after the dialog is created, and the item listener
            // reads it only on a click. The account holder stays empty until a row is clicked.
            final Ref.ObjectRef<AlertDialog> mutableHolder = new Ref.ObjectRef<>();
            final Ref.ObjectRef<UserResponse.VpnAccount> mutableHolder2 = new Ref.ObjectRef<>();
            // This is a copy, so the picker's set() calls change only this list. The account
            // objects are shared with data, so setChecked changes show in both.
            final ArrayList<UserResponse.VpnAccount> accounts = new ArrayList<>(data);
            final View view = LayoutInflater.from(accountDetailsActivity2).inflate(R.layout.select_vpn_account, null);
            ListView itemView = view.findViewById(R.id.vpn_account_list);
            VpnAccountAdapter adapter = new VpnAccountAdapter(accountDetailsActivity2, accounts);
            itemView.setAdapter(adapter);

            // Find the account that is currently checked
            Iterator<UserResponse.VpnAccount> i = accounts.iterator();
            UserResponse.VpnAccount next;
            // Stops at the first account whose checked flag is set; if none is set, next ends as
            // null.
            do {
                if (!i.hasNext()) {
                    next = null;
                    break;
                }
                next = i.next();
            }
            while (!next.getChecked());

            final UserResponse.VpnAccount vpnAccount = next;
            // Example: with accounts [A, B, C] and B checked, selectedPosition and initialIndex
            // both become 1. With none checked, indexOf(null) gives -1 as long as the list holds
            // no null entries.
            final int initialIndex = accountDetailsActivity2.selectedPosition = accounts.indexOf(vpnAccount);

            itemView.setOnItemClickListener(new AccountPickerItemListener(
                    mutableHolder2,
                    accounts,
                    accountDetailsActivity2,
                    mutableHolder,
                    initialIndex,
                    adapter)
            );

            final MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(accountDetailsActivity2, 0);
            alertDialogBuilder.setTitle(accountDetailsActivity2.getString(R.string.select_account));
            alertDialogBuilder.setView(view);
            alertDialogBuilder.setPositiveButton(
                    accountDetailsActivity2.getString(R.string.s_ok),
                    new AccountSelectionConfirmListener(accountDetailsActivity2, mutableHolder2, user));
            final AlertDialog show = alertDialogBuilder.create();
            mutableHolder.element = show;
            show.show();

            AlertDialog value = mutableHolder.element;
            if (value != null) {
                // The positive (OK) button stays disabled until the item listener sees a click on
                // a row other than initialIndex, so OK can't be pressed while the account holder
                // is still empty. getButton is called after show() because the buttons exist only
                // once the dialog is created.
                value.getButton(-1).setEnabled(false);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("dialog");
                throw null;
            }
        }
        else {
            if (!(result instanceof Result.Error)) {
                return unit;
            }
            activity.setLoading2(false);
            // The exception message may be null and is passed to showError as is.
            AccountDetailsActivity.showError(activity, ((Result.Error) result).getException().getMessage());
        }
        return unit;
    }

    private Unit handleLoginEvent(final Object obj) {
        Unit unit = Unit.INSTANCE;
        final LoginEvent loginEvent = (LoginEvent) obj;
        // Only Subscription and Failure.Cancelled are handled; any other event returns without
        // change.
        if (loginEvent instanceof LoginEvent.Subscription) {
            final AccountDetailsActivity accountDetailsActivity = activity;
            AccountDetailsActivity.reloadAccount(accountDetailsActivity);
            AccountDetailsActivity.reloadSubscription(accountDetailsActivity);
            accountDetailsActivity.setLoading2(false);
            // Initializes the lazily created login view model
            accountDetailsActivity.loginViewModelLazy.getValue();
            accountDetailsActivity.clearPreferences();
            // The broadcast reaches only receivers registered with LocalBroadcastManager in this
            // process.
            final LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(accountDetailsActivity);
            final Intent intent = new Intent();
            intent.setAction("action_update_firestore_path");
            broadcastManager.sendBroadcast(intent);
            return unit;
        }
        else if (loginEvent instanceof LoginEvent.Failure.Cancelled) {
            final AccountDetailsActivity accountDetailsActivity2 = activity;
            accountDetailsActivity2.setLoading2(false);
            // A null message is passed here, unlike the Error branch of the accounts result.
            AccountDetailsActivity.showError(accountDetailsActivity2, null);
        }
        return unit;
    }

}
