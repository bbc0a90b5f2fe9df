/*
 * Sets the notification light color of the given channel to red.
 */
package com.lorrovia.sdk.android;

import android.app.NotificationChannel;
import android.graphics.Color;

public final class NotificationLightColorHelper {
    public static void applyRedLight(NotificationChannel channel) {
        channel.setLightColor(Color.RED);
    }
}
