/*
 * Sets a fixed, user-visible description on the notification channel the caller passes in.
 */
package com.lorrovia.sdk.android;

import android.app.NotificationChannel;

public final class ChannelDescriptionHelper {
    public static void applyDescription(NotificationChannel channel) {
        channel.setDescription("General information about VPN Connection");
    }
}
