/*
 * Click listener whose behavior depends on the index given at construction. Index 0 opens a
 * confirmation dialog saying the VPN permission is not granted. Any other index closes the
 * activity's navigation drawers. The activity supplies the context, the strings and the binding.
 */
package app.dashboard;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.protocol.settings.DialogClickListener;

import com.sylevex.R;
import com.sylevex.ui.dashboard.DashboardActivity;


public final class DashboardDialogClickListener implements View.OnClickListener {
    public final int index;
    public final DashboardActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                boolean debugMode = DashboardActivity.debugMode;
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.activity);
                String title = this.activity.getString(R.string.system_vpn_not_granted);
                builder.setTitle(title);
                builder.setMessage(this.activity.getString(R.string.system_vpn_not_granted_message));
                // Non-cancelable, so the dialog closes only through one of its two buttons, not by
                // a back press or a tap outside it.
                builder.setCancelable(false);
                // Confirming hands control to a DialogClickListener built with 5 and this
                // activity. Cancel does nothing beyond the dialog's own dismissal.
                builder.setPositiveButton(this.activity.getString(R.string.yes), new DialogClickListener(5, this.activity));
                builder.setNegativeButton(this.activity.getString(R.string.cancel), new NoOpDialogClickListener());
                builder.create().show();
                break;
            default:
                boolean debugMode2 = DashboardActivity.debugMode;

                this.activity.getBinding().drawer.closeDrawers();
                break;
        }
    }

    public DashboardDialogClickListener(DashboardActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }
}
