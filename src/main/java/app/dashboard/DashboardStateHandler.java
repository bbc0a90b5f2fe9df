/*
 * Callback that turns values from the dashboard into UI actions on its activity. With index 0 it
 * reacts to a DashboardEffect by opening the consent screen or the VPN permission screen. With any
 * other index it reacts to the outcome of a ticket request: it closes the current dialog and shows
 * a success or error message. The caller must pass a value matching the index, or the cast throws
 * ClassCastException.
 */
package app.dashboard;

import android.content.Intent;

import com.sylevex.R;
import com.sylevex.core.api.Result;
import com.sylevex.core.model.CreateTicketResponse;
import com.sylevex.ui.dashboard.DashboardActivity;
import com.sylevex.ui.dashboard.DashboardEffect;
import com.sylevex.ui.permissions.userconsent.UserConsentActivity;
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * index 0 handles DashboardEffect values, any other index handles ticket Result values; both
 * return Unit.INSTANCE.
 */
public final class DashboardStateHandler implements Function1 {
    public final DashboardActivity activity;
    public final int index;

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                DashboardEffect dashboardEffect = (DashboardEffect) obj;
                boolean debugMode = DashboardActivity.debugMode;
                if (dashboardEffect instanceof DashboardEffect.Retry) {
                    Intent intent = new Intent(this.activity, UserConsentActivity.class);
                    // The same flag value is used in both screen launches. Unlike the Dismissed
                    // branch, the dashboard is not finished here.
                    intent.setFlags(67141632);
                    this.activity.startActivity(intent);
                } else if (dashboardEffect instanceof DashboardEffect.Dismissed) {
                    Intent intent = new Intent(this.activity, VpnPermissionActivity.class);
                    intent.setFlags(67141632);
                    this.activity.startActivity(intent);
                    // Finishing removes the dashboard, so leaving the permission screen does not
                    // return to it.
                    this.activity.finish();
                } else if (!(dashboardEffect instanceof DashboardEffect.Initial)) {
                    throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            default:
                Result result = (Result) obj;
                boolean debugMode2 = DashboardActivity.debugMode;
                // The dialog is dismissed first for every result type. A result that is neither
                // Success nor Error therefore only closes the dialog and shows nothing.
                this.activity.dismissDialog();

                if (result instanceof Result.Success) {
                    String string = this.activity.getString(R.string.msg_ticket_success_title);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    // The body is formatted with the created ticket's id from getTid, so Success
                    // data must be a CreateTicketResponse or the cast fails.
                    String string2 = this.activity.getString(R.string.msg_ticket_success_body, new Object[]{((CreateTicketResponse) ((Result.Success) result).getData()).getTid()});
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    this.activity.showMessageDialog(string, string2);
                } else if (result instanceof Result.Error) {
                    String string3 = this.activity.getString(R.string.error);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    String string4 = this.activity.getString(R.string.msg_ticket_error_body);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    this.activity.showMessageDialog(string3, string4);
                }
        }
        return Unit.INSTANCE;
    }

    public DashboardStateHandler(DashboardActivity dashboardActivity, int i) {
        this.index = i;
        this.activity = dashboardActivity;
    }
}
