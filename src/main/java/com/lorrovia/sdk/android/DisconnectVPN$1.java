/*
 * Binds to the OpenVPN service so the DisconnectVPN activity can stop the VPN from the
 * notification. Once connected, it stores the service interface on the activity and records a
 * manual notification disconnect in ConnectionDetails. It then stops the shield, records the
 * session length and stops the status listener service. Finally it stops the VPN, publishes a
 * not-connected state and finishes the activity 1200 ms later on the main thread.
 * onServiceDisconnected clears the stored interface.
 */
package com.lorrovia.sdk.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.lorrovia.sdk.android.common.Common;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.Calendar;

class DisconnectVPN$1 implements ServiceConnection {
    /**
     * Any exception from finish() is swallowed, so the delayed call cannot crash the main thread.
     */
    private void finishDisconnectedActivity() {
        try {
            this.disconnectVPN.finish();
        } catch (Exception exception) {}
    }

    final DisconnectVPN disconnectVPN;

    public DisconnectVPN$1(DisconnectVPN disconnectVPN) {
        this.disconnectVPN = disconnectVPN;
    }

    /**
     * Static bridge used by the delayed lambda.
     */
    public static void finishActivity(DisconnectVPN$1 connection) {
        connection.finishDisconnectedActivity();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Stub.asInterface returns null for a null binder, and the check below skips that case.
        DisconnectVPN.setOpenVpnService(this.disconnectVPN, IOpenVPNServiceInternal.Stub.asInterface(iBinder));
        if (DisconnectVPN.getOpenVpnService(this.disconnectVPN) != null) {
            try {
                ConnectionDetails.getConnectionDetails().setCancelled(false);
                ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
                ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);
                // Without an AtomManager instance, the shield is not disconnected and the session
                // length fields keep their previous values.
                if (AtomManager.getInstance() != null) {
                    AtomManager.getInstance().disconnectAtomShield();
                    String sharedPreferenceTime = Preferences.getDefaultSharedPreferences(this.disconnectVPN.getApplicationContext()).getString("lastConnectedTime", "");
                    // Total session length and session duration both get the gap between the saved
                    // connect time and now.
                    ConnectionDetails.getConnectionDetails().setTotalSessionLength(Common.getTimesDifferenceInInteger(sharedPreferenceTime, Common.getCurrentTime(Calendar.getInstance())));
                    ConnectionDetails.getConnectionDetails().setSessionDuration(Common.getTimesDifferenceInInteger(sharedPreferenceTime, Common.getCurrentTime(Calendar.getInstance())));
                }
                // A failure to stop the listener service is ignored, so the VPN is still stopped.
                try {
                    Intent intent = new Intent(this.disconnectVPN, OVPNStatusListener.class);
                    intent.putExtra("DisconnectedFromNotification", true);
                    this.disconnectVPN.stopService(intent);
                } catch (Exception exception) {}
                // If this remote call throws, the state update and delayed finish are skipped and
                // the exception is only logged.
                DisconnectVPN.getOpenVpnService(this.disconnectVPN).stopVPN(false);
                VpnStatus.updateStateString("NOPROCESS", "No process running.", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
                // Finishes the activity on the main thread after 1200 ms.
                new Handler(Looper.getMainLooper()).postDelayed(() -> finishActivity(this), 1200L);
            } catch (RemoteException remoteException) {
                VpnStatus.logException(remoteException);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        DisconnectVPN.setOpenVpnService(this.disconnectVPN, null);
    }
}
