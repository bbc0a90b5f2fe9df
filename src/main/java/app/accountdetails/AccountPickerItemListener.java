/*
 * Handles a tap on a row of the VPN account picker dialog. The tapped account is stored in the
 * holder that AccountSelectionConfirmListener later reads and is marked checked, and the
 * previously selected row is unchecked. The activity's selectedPosition tracks the current row
 * across taps. initialIndex stays fixed at the row that was checked when the dialog opened and
 * decides whether OK is enabled. The adapter then gets the updated list and is refreshed.
 */
package app.accountdetails;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.adapter.VpnAccountAdapter;

import com.sylevex.core.model.UserResponse;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AccountPickerItemListener implements AdapterView.OnItemClickListener {

    public final Ref.ObjectRef<UserResponse.VpnAccount> selectedAccount;
    public final ArrayList<UserResponse.VpnAccount> accounts;
    public final AccountDetailsActivity detailsActivity;
    public final Ref.ObjectRef<AlertDialog> dialogHolder;
    public final int initialIndex;
    public final VpnAccountAdapter adapter;

    public AccountPickerItemListener(final Ref.ObjectRef<UserResponse.VpnAccount> selectedAccount,
                                     final ArrayList<UserResponse.VpnAccount> accounts,
                                     final AccountDetailsActivity detailsActivity,
                                     final Ref.ObjectRef<AlertDialog> dialogHolder,
                                     final int initialIndex,
                                     final VpnAccountAdapter adapter) {
        this.selectedAccount = selectedAccount;
        this.accounts = accounts;
        this.detailsActivity = detailsActivity;
        this.dialogHolder = dialogHolder;
        this.initialIndex = initialIndex;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ArrayList<UserResponse.VpnAccount> accounts = this.accounts;

		UserResponse.VpnAccount account = accounts.get(i);
		selectedAccount.element = account;
		UserResponse.VpnAccount vpnAccount = selectedAccount.element;
		if (vpnAccount == null) {
			Intrinsics.throwUninitializedPropertyAccessException("vpnAccount");
			throw null;
		}
		vpnAccount.setChecked(true);
		UserResponse.VpnAccount current = selectedAccount.element;
		if (current != null) {
			accounts.set(i, current);
			// Skips unchecking when nothing was checked before (-1) or the same row is tapped
			// again. Example: with selectedPosition 1, tapping row 2 unchecks row 1, then
			// selectedPosition becomes 2.
			if (detailsActivity.selectedPosition > -1 && detailsActivity.selectedPosition != i) {
				UserResponse.VpnAccount vpnAccount2 = accounts.get(detailsActivity.selectedPosition);
				vpnAccount2.setChecked(false);
				accounts.set(detailsActivity.selectedPosition, vpnAccount2);
			}

			detailsActivity.selectedPosition = i;

			// The dialog holder is filled before the dialog is shown, so it is set by the time any
			// row can be tapped.
			AlertDialog dialog = dialogHolder.element;
			if (dialog != null) {
				// Example: with initialIndex 1, tapping row 2 enables OK and tapping row 1 again
				// disables it, so OK is on only when the choice differs from the starting one.
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!(initialIndex == i));
				VpnAccountAdapter adapter = this.adapter;
				adapter.accounts = accounts;
				adapter.notifyDataSetChanged();
			}
			else {
				Intrinsics.throwUninitializedPropertyAccessException("dialog");
				throw null;
			}
		}
		else {
			Intrinsics.throwUninitializedPropertyAccessException("vpnAccount");
			throw null;
		}
    }
}
