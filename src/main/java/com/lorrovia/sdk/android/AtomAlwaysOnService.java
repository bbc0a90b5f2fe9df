/*
 * Hands an always-on start request to a VPN protocol service. It first goes to the foreground with
 * a notification, then reads two saved values: the last successfully dialed protocol and a flag
 * saying whether a VPN profile is set. It sends the resulting action to the OpenVPN, WireGuard or
 * strongSwan service and stops itself straight after the handoff. An intent whose action is
 * "stopService" instead stops the strongSwan state service, the OpenVPN service and this service.
 */
package com.lorrovia.sdk.android;

import androidx.core.content.ContextCompat;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNService;

import de.blinkt.openvpn.core.OpenVPNService;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.VpnStateService;

public class AtomAlwaysOnService extends Service {

    private static final String TAG = AtomAlwaysOnService.class.getName();

    /**
     * The flag is read through the multi-process helper. When the flag is unset, the no-profile
     * action is still passed on to the protocol service.
     */
    private String getServiceAction() {
        return Common.getSavedBooleanMultiProcess(this, "isVPNProfileSet")
                ? "ACTION_ALWAYS_ON_CONNECT"
                : "SHOW_NO_PROFILE_NOTIFICATION";
    }

    private void startForeground() {

        // AtomManager may not be initialized in this process, so the configuration can be null,
        // and the notification helper receives that null as it is.
        AtomConfiguration atomConfiguration = AtomManager.getInstance() != null
                ? AtomManager.getInstance().getAtomConfiguration()
                : null;

        // A configured ID is used only when it is positive. A missing notification or an ID of 0
        // falls back to 99999, which keeps the ID nonzero as startForeground requires.
        int notificationId = atomConfiguration != null
                && atomConfiguration.getAtomNotification() != null
                && atomConfiguration.getAtomNotification().getNotificationId() > 0
                ? atomConfiguration.getAtomNotification().getNotificationId()
                : 99999;

        startForeground(
                notificationId,
                NotificationHelper.INSTANCE.createAlwaysOnStartVpnNotification(this,atomConfiguration)
        );
    }

    private void stopService() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * Starts the service of the given protocol with the given action.
     * @param selectedProtocol protocol to start, usually the last successfully dialed one
     * @param action action passed to the protocol service
     * @return false if no service was started or starting it failed
     */
    private boolean startProtocolService(String selectedProtocol, String action) {

        Intent protocolIntent = new Intent();
        // A switch on a null string would throw, so onStartCommand replaces a missing saved
        // protocol with an empty string before calling this.
        switch (selectedProtocol) {

            case "TCP":
            case "UDP": {
                ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(true);
                protocolIntent.setAction(action);
                protocolIntent.setClass(this, OpenVPNService.class);
                return startVpnProtocolService(protocolIntent);
            }

            case "WireGuard": {
                ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(true);
                protocolIntent.setAction(action);
                protocolIntent.setClass(this, WireGuardVPNService.class);
                return startVpnProtocolService(protocolIntent);
            }

            case "IKEV": {
                // The state service gets the action before the profile check, so it also receives
                // the no-profile action.
                Intent vpnStateService = new Intent(this, VpnStateService.class);
                vpnStateService.setAction(action);
                startService(vpnStateService);

                //No need to check further if no profile found
                if ("SHOW_NO_PROFILE_NOTIFICATION".equalsIgnoreCase(action))
                    return false;

                ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(true);
                VpnProfileDataSource manager = new VpnProfileDataSource(this).open();
                // The profile stored under ID 1 is read, and the same ID is sent as "_id" to the
                // charon service.
                VpnProfile profile = manager.getVpnProfile(1L);
                protocolIntent.setClass(this, CharonVpnService.class);
                protocolIntent.putExtra("_id", (long) 1);
                protocolIntent.putExtra("username", profile.getUsername());
                protocolIntent.putExtra("password", profile.getPassword());
                protocolIntent.putExtra("org.strongswan.android.MainActivity.REQUIRES_PASSWORD",
                        profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
                protocolIntent.putExtra("org.strongswan.android.MainActivity.PROFILE_NAME", profile.getName());
                protocolIntent.setAction(action);

                // The data source is closed only after the profile's fields have been copied into
                // the intent.
                manager.close();
                startService(protocolIntent);
                return true;
            }
        }
        return true;
    }

    private boolean startVpnProtocolService(Intent protocolIntent) {
        try {
            // From Android O a background start must go through startForegroundService. Any
            // exception thrown while starting is caught and reported as false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                ContextCompat.startForegroundService(this, protocolIntent);
            else
                startService(protocolIntent);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A stop request returns before startForeground, so no notification is posted for it.
        if (stopServiceIfRequire(intent))
            return Service.START_NOT_STICKY;

        startForeground();
        String action = getServiceAction();
        String selectedProtocol = Common.getSaveData(this, "LastSuccessfulDialedProtocol");
        selectedProtocol = selectedProtocol == null ? "" : selectedProtocol;
        boolean success = startProtocolService(selectedProtocol, action);
        // This service stops whether or not the handoff succeeded, and the protocol service keeps
        // running on its own.
        stopService();
        if (!success)
            return Service.START_NOT_STICKY;
        // A successful handoff returns START_STICKY only for the connect action. When the
        // no-profile action was sent, it returns START_NOT_STICKY.
        return "ACTION_ALWAYS_ON_CONNECT".equalsIgnoreCase(action) ? Service.START_STICKY : Service.START_NOT_STICKY;
    }

    private boolean stopServiceIfRequire(Intent intent) {
        if (intent != null && "stopService".equalsIgnoreCase(intent.getAction())) {
            this.stopService(new Intent(this, VpnStateService.class));
            this.stopService(new Intent(this, OpenVPNService.class));
            this.stopForeground(true);
            this.stopSelf();
            return true;
        }
        return false;
    }
}
