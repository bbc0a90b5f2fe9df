/*
 * Puts PauseVPNTimerService or LaunchIkevVpnService into the foreground with the caller's
 * notification id and notification. Both helpers use the special-use foreground service type
 * through the three-argument startForeground.
 */
package com.lorrovia.sdk.android;

import android.app.Notification;
import android.content.pm.ServiceInfo;

public final class ForegroundServiceHelper {
    public static void startPauseForeground(PauseVPNTimerService service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    public static void startLaunchForeground(LaunchIkevVpnService service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }
}
