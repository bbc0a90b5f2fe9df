/*
 * Dialog button listener whose click does nothing. The dashboard's VPN prompt uses it for Cancel,
 * leaving only the dialog's own dismissal.
 */
package app.dashboard;

import android.content.DialogInterface;

import com.sylevex.ui.dashboard.DashboardActivity;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No operation
        boolean debugMode = DashboardActivity.debugMode;
    }
}
