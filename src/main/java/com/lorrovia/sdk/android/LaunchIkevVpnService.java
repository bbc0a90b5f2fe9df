/*
 * Connects the stored IKEv2 profile through strongSwan without any UI. onStartCommand first goes
 * to the foreground with an always-on start notification, then calls startCharon, then drops the
 * notification and stops itself, so the service lives for that one call only. The permission
 * activity also calls startCharon directly once VPN consent is granted. startCharon reads profile
 * 1 from strongSwan's database and passes its name and credentials to CharonVpnService.
 */
package com.lorrovia.sdk.android;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.sdk.android.common.NotificationHelper;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;

/**
 * Starts the IKEv2 connection of the SDK's saved strongSwan profile from the background, as a
 * short-lived foreground service.
 */
public class LaunchIkevVpnService extends Service {

    /**
     * Starts strongSwan's VPN service with the SDK's IKEv2 profile (id 1).
     */
    static void startCharon(Context context) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(context).open();
        VpnProfile profile = dataSource.getVpnProfile(1L);
        dataSource.close();
        // With no stored profile nothing is started, and the caller gets no signal of it.
        if (profile == null) {
            return;
        }
        Intent intent = new Intent(context, CharonVpnService.class);
        intent.putExtra("_id", 1L);
        intent.putExtra("username", profile.getUsername());
        intent.putExtra("password", profile.getPassword());
        // True only when the profile's VPN type uses username and password authentication.
        intent.putExtra("org.strongswan.android.MainActivity.REQUIRES_PASSWORD",
                profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        intent.putExtra("org.strongswan.android.MainActivity.PROFILE_NAME", profile.getName());
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // AtomManager may not be set up yet; the notification is then built from a null
        // configuration and the id falls back to 99999.
        AtomConfiguration atomConfiguration = AtomManager.getInstance() != null
                ? AtomManager.getInstance().getAtomConfiguration() : null;
        int notificationId = atomConfiguration != null && atomConfiguration.getAtomNotification() != null
                ? atomConfiguration.getAtomNotification().getNotificationId() : 99999;
        Notification notification = NotificationHelper.INSTANCE.createAlwaysOnStartVpnNotification(this, atomConfiguration);
        // From Android 14 the foreground start goes through the helper; older versions call
        // startForeground directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ForegroundServiceHelper.startLaunchForeground(this, notificationId, notification);
        } else {
            startForeground(notificationId, notification);
        }
        startCharon(this);
        // startCharon returns once the start request is sent, so the notification is removed right
        // away.
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
