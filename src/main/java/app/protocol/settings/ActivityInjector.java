/*
 * A context-available listener that does a one-time setup for one of four InjectableActivity
 * classes from different packages, chosen by kind. Each branch checks and sets that activity's
 * injected flag, so repeated context callbacks run the setup once, and then fetches the generated
 * component. Only kind 1 passes the activity on, to injectActivity. InjectableActivity in this
 * package registers kind 0, and any kind other than 0, 1 or 2 is treated as the permission-screen
 * activity.
 */
package app.protocol.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.base.BaseActivity;

import com.sylevex.ui.dashboard.DashboardActivity;
import com.sylevex.ui.locations.LocationsActivity;
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity;
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity;

public final class ActivityInjector implements OnContextAvailableListener {
    public final int kind;
    public final BaseActivity target;

    /**
     * Takes target before kind, unlike the other kind-dispatch classes here. The target must match
     * the activity type its kind expects, or the cast in onContextAvailable throws.
     */
    public ActivityInjector(BaseActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onContextAvailable(Context context) {
        int kind = this.kind;
        if (kind == 0) {
            InjectableActivity injectableActivity = (InjectableActivity) this.target;
            // The flag is set before the component is fetched, so if fetching throws, the activity
            // stays marked and a later callback does not retry.
            if (!injectableActivity.injected) {
                injectableActivity.injected = true;
                ProtocolActivityComponent protocolActivityComponent = (ProtocolActivityComponent) injectableActivity.generatedComponent();
                ProtocolActivity protocolActivity = (ProtocolActivity) injectableActivity;
                protocolActivityComponent.getClass();
                return;
            }
            return;
        }
        if (kind == 1) {
            app.dashboard.InjectableActivity injectableActivity2 = (app.dashboard.InjectableActivity) this.target;
            if (!injectableActivity2.injected) {
                // The dashboard branch hands the cast activity to the component's injectActivity.
                injectableActivity2.injected = true;
                ((app.dashboard.DashboardMembersInjector) injectableActivity2.generatedComponent()).injectActivity((DashboardActivity) injectableActivity2);
                return;
            }
            return;
        }
        if (kind == 2) {
            app.viewmodel2.InjectableActivity injectableActivity3 = (app.viewmodel2.InjectableActivity) this.target;
            if (!injectableActivity3.injected) {
                injectableActivity3.injected = true;
                app.viewmodel2.LocationsActivityComponent locationsActivityComponent = (app.viewmodel2.LocationsActivityComponent) injectableActivity3.generatedComponent();
                LocationsActivity locationsActivity = (LocationsActivity) injectableActivity3;
                locationsActivityComponent.getClass();
                return;
            }
            return;
        }
        // Reached by every kind value other than 0, 1 and 2.
        app.vpnpermission.InjectableActivity injectableActivity4 = (app.vpnpermission.InjectableActivity) this.target;
        if (!injectableActivity4.injected) {
            injectableActivity4.injected = true;
            app.vpnpermission.VpnPermissionComponent vpnPermissionComponent = (app.vpnpermission.VpnPermissionComponent) injectableActivity4.generatedComponent();
            VpnPermissionActivity vpnPermissionActivity = (VpnPermissionActivity) injectableActivity4;
            vpnPermissionComponent.getClass();
        }
    }
}
