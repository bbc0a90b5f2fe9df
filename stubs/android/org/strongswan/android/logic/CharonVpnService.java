// Stand-in for the strongSwan engine's VPN service (org.strongswan.android.logic.CharonVpnService
// of the strongSwan fork). No tunnel is built: starting it with a profile reports connecting, then
// connected, through VpnStateService; its disconnect action reports the disconnect.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class CharonVpnService extends Service {

    public static final String DISCONNECT_ACTION = "org.strongswan.android.logic.VpnStateService.DISCONNECT";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && DISCONNECT_ACTION.equals(intent.getAction())) {
            VpnStateService.setState(VpnStateService.State.DISABLED, VpnStateService.ErrorState.NO_ERROR);
            stopSelf();
        } else if (intent != null && intent.hasExtra("_id")) {
            VpnStateService.connect();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
