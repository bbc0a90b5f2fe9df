/*
 * Positive-button listener for two home dialogs, picked by kind. Kind 0 stops the connection
 * attempt and clears the recent connection data, and any other kind opens protocol settings. Both
 * first touch the view model's analytics2, which throws if it is null.
 */
package app.home.actions;

import android.content.DialogInterface;
import android.content.Intent;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity;

import app.login2.ConnectionViewModel;

public final class HomeDialogConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final HomeFragment fragment;

    // Case 0: Cancel the connection and clear the recent connection
    // Case 1: Go to Protocol settings

    public HomeDialogConfirmListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                HomeViewModel connectViewModel = this.fragment.getConnectViewModel();
                connectViewModel.analytics2.getClass();
                // Same steps as HomeClickListener kind 2 without disabling a view: the flag, then
                // the timer, atom2 and the recent connection, in that order.
                this.fragment.isRecentShown = true;
                HomeViewModel connectViewModel2 = this.fragment.getConnectViewModel();
                ConnectionViewModel.Companion.cancelConnectionTimer();
                connectViewModel2.atom2.cancel();
                connectViewModel2.recentConnection2.clear();
                return;

            default:
                HomeViewModel connectViewModel3 = this.fragment.getConnectViewModel();
                connectViewModel3.analytics2.getClass();
                // The pressed button index is not read, and no activity transition is applied.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), ProtocolActivity.class));
                return;
        }
    }
}
