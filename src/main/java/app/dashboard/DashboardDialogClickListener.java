package app.dashboard;

import android.view.View;

import androidx.appcompat.app.AlertController;

import app.protocol.settings.DialogClickListener;

import com.sylevex.R;
import com.sylevex.ui.dashboard.DashboardActivity;

import x3.b_2;

/**
 * index chooses the action: 0 asks again for the VPN permission, any other value calls
 * navigation.e(false).
 */
public final class DashboardDialogClickListener implements View.OnClickListener {
    public final int index;
    public final DashboardActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                boolean debugMode = DashboardActivity.debugMode;
                b_2 builder = new b_2(this.activity, 0);
                String title = this.activity.getString(R.string.system_vpn_not_granted);
                AlertController.b_2 params = builder.a;
                params.d = title;
                params.f = this.activity.getString(R.string.system_vpn_not_granted_message);
                params.m = false;
                // Yes hands off to a listener built with code 5 and this activity.
                builder.g(this.activity.getString(R.string.yes), new DialogClickListener(5, this.activity));
                // Cancel only closes the dialog.
                builder.e(this.activity.getString(R.string.cancel), new NoOpDialogClickListener());
                builder.a().show();
                break;
            default:
                boolean debugMode2 = DashboardActivity.debugMode;

                this.activity.getBinding().navigation.e(false);
                break;
        }
    }

    public DashboardDialogClickListener(DashboardActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }
}
