package app.vpnpermission;

/** The activity component as VpnPermissionActivity's injection sees it: it injects nothing into the activity. */
public interface VpnPermissionComponent {
}
