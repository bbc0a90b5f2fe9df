// Stand-in for the OpenVPN engine's service (de.blinkt.openvpn.core.OpenVPNService of the
// ics-openvpn fork). No tunnel is built: starting a profile reports the states the real engine
// reports (connecting, then connected with the server's address), and stopping reports not
// connected. As in the fork, each change also reaches AtomManager through the status registry of
// AtomController.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.lorrovia.sdk.android.delegete.StatusListenerRegistry;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.state.StatusListenerState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnProfile;

public class OpenVPNService extends Service {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    public static final String EXTRA_PROFILE_UUID = "de.blinkt.openvpn.profileUUID";
    private static final long CONNECT_DELAY_MS = 500;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            // The replaceConnection argument is ignored in this stub; it always stops and returns
            // true.
            return stopVpn(getApplicationContext());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "stopService".equals(intent.getAction())) {
            stopVpn(this);
            stopSelf();
        } else if (intent != null && intent.hasExtra(EXTRA_PROFILE_UUID)) {
            startVpn(this, intent.getStringExtra(EXTRA_PROFILE_UUID));
        }
        return START_NOT_STICKY;
    }

    private static void notifyRegistry(StatusListenerState state) {
        StatusListenerRegistry registry = AtomController.mStatus.getStatusListenerRegistry();
        if (registry != null) {
            registry.onStatusListenerState(state);
        }
    }

    /**
     * Connects the profile: connecting now, connected shortly after.
     */
    public static void startVpn(Context context, String profileUuid) {
        VpnProfile profile = ProfileManager.get(context, profileUuid);
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "No profile", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
            return;
        }
        Context appContext = context.getApplicationContext();
        handler.removeCallbacksAndMessages(null);
        VpnStatus.updateStateString("WAIT", "", R.string.state_reconnecting, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        notifyRegistry(StatusListenerState.Connecting.INSTANCE);
        // Connected always follows after CONNECT_DELAY_MS without contacting a server, unlike
        // ics-openvpn, which reports it only once OpenVPN's management interface says so.
        handler.postDelayed(() -> {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            StatusListener.mLastConnectedTime = now;
            Preferences.getDefaultSharedPreferences(appContext).edit().putString("lastConnectedTime", now).apply();
            ProfileManager.setConnectedVpnProfile(profile);
            String server = profile.mConnections.length > 0 ? profile.mConnections[0].mServerName : profile.mServerName;
            VpnStatus.updateStateString("CONNECTED", "SUCCESS,10.8.0.2," + server, R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED);
            notifyRegistry(StatusListenerState.Connected.INSTANCE);
        }, CONNECT_DELAY_MS);
    }

    /**
     * Ends the connection (or the attempt) and reports not connected.
     */
    public static boolean stopVpn(Context context) {
        handler.removeCallbacksAndMessages(null);
        StatusListener.mLastConnectedTime = "";
        VpnStatus.updateStateString("NOPROCESS", "No process running.", R.string.state_noprocess, ConnectionStatus.LEVEL_NOTCONNECTED);
        notifyRegistry(StatusListenerState.Disconnected.INSTANCE);
        return true;
    }
}
