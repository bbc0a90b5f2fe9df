/*
 * Builds the notification channel with a fixed id and name at low importance, and separately turns
 * on its notification lights.
 */
package com.lorrovia.sdk.android;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class NotificationChannelHelper {
    public static NotificationChannel createChannel() {
        return new NotificationChannel(
            "atom_channel_00",
            "VPN Connection",
            NotificationManager.IMPORTANCE_LOW
        );
    }

    /**
     * Turns lights on for the given channel; the light color is set elsewhere.
     */
    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }
}
