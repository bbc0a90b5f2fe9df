package app.vpnpermission;

import app.base.ComponentManagerActivity;
import app.protocol.settings.ActivityInjector;

/** Hilt base of VpnPermissionActivity: its injection runs in ActivityInjector's VPN-permission case. */
public abstract class InjectableActivity extends ComponentManagerActivity {
    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityInjector(this, 3));
    }
}
