// Stand-in for the OpenVPN fork's background launcher (de.blinkt.openvpn.LaunchVPNService): starts
// the profile named by the shortcut UUID extra without an activity.
package de.blinkt.openvpn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.blinkt.openvpn.core.OpenVPNService;

public class LaunchVPNService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            OpenVPNService.startVpn(this, intent.getStringExtra(LaunchVPN.EXTRA_KEY));
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
