/*
 * Builds and posts the SDK's VPN notifications: the ongoing connection status notification, a
 * short-lived one while always-on VPN starts, and an ongoing one while the VPN is paused.
 * updateStatusNotification decides from a status string whether to post or cancel, and
 * buildStatusNotification adds disconnect and optional pause buttons only in the connected state.
 * The add*Action helpers map a protocol name ("UDP", "TCP", "WireGuard", "IKEV" or anything else)
 * to a target component and intent action and wrap them in immutable PendingIntents. On API 26+
 * the always-on and pause methods create their channel before building a notification for it.
 */
package com.lorrovia.sdk.android.common

import android.app.NotificationChannel

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build

import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.AtomNotification
import com.lorrovia.sdk.android.DisconnectVPN
import com.lorrovia.sdk.android.PauseVPNTimerService
import com.lorrovia.sdk.android.wireguard.WireGuardVPNService

import de.blinkt.openvpn.R

import org.strongswan.android.logic.CharonVpnService

object NotificationHelper {

    /**
     * Channel used by buildStatusNotification; on API 26+ a channel with this id has to exist
     * before a notification posted on it is shown.
     */
    private const val CHANNEL_ID = "atom_channel_00"
    private const val THEME_COLOR_HEX = "#007f00"

    /**
     * Files the notification under the "service" category and keeps it local, so it is not bridged
     * to paired devices such as wearables.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun lpNotificationExtras(nBuilder: NotificationCompat.Builder) {
        nBuilder.setCategory("service")
        nBuilder.setLocalOnly(true)
    }

    /**
     * Builds the tap target that reopens the host app's launcher activity. The fixed request code
     * with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent, refreshed with the
     * latest intent.
     */
    private fun prepareIntent(context: Context): PendingIntent? {
        // This can be null when the package has no launcher activity. No PendingIntent is then
        // requested and null is returned.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: return null
        // SINGLE_TOP with CLEAR_TOP reuses a running instance of the launcher activity and drops
        // activities stacked above it, instead of opening a second copy.
        launchIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TOP
        return PendingIntent.getActivity(
            context,
            1000001,
            launchIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * The protocol match is exact and case-sensitive. For example, "WireGuard" sends
     * DISCONNECT_ACTION to WireGuardVPNService through getService. "UDP" or "TCP" sends
     * DISCONNECT_VPN to the DisconnectVPN activity. Any other value, including the empty string
     * from createPauseVpnNotification, goes to PauseVPNTimerService.
     */
    fun addDisconnectActionToNotification(
        context: Context,
        protocol: String,
        builder: NotificationCompat.Builder
    ) {
        // This mapping and the action mapping below must stay in step, since each receiver is sent
        // its own action string.
        val intentClass = when(protocol) {
            "UDP" -> DisconnectVPN::class.java
            "TCP" -> DisconnectVPN::class.java
            "WireGuard" -> WireGuardVPNService::class.java
            "IKEV" -> CharonVpnService::class.java
            else -> PauseVPNTimerService::class.java
        }
        val intent = Intent(context, intentClass)
        val intentAction = when (protocol) {
            "UDP" -> "de.blinkt.openvpn.DISCONNECT_VPN"
            "TCP" -> "de.blinkt.openvpn.DISCONNECT_VPN"
            "WireGuard" -> "com.lorrovia.sdk.android.wireguard.DISCONNECT_ACTION"
            "IKEV" -> "org.strongswan.android.logic.VpnStateService.DISCONNECT"
            else -> "com.lorrovia.sdk.android.DISCONNECT_VPN"
        }
        intent.action = intentAction
        // getActivity or getService has to match the kind of component chosen above. The UDP/TCP
        // target is started as an activity and every other target as a service.
        val pendingIntent = when(protocol) {
            "UDP", "TCP" -> PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            else -> PendingIntent.getService(
                context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        // Request code 0 is shared with the pause and resume actions. The PendingIntents stay
        // separate only because their intent actions differ.
        builder.addAction(R.drawable.ic_menu_close_clear_cancel,context.getString(R.string.cancel_connection),pendingIntent)
    }

    /**
     * Every protocol gets the same pause action. Unlike the disconnect action, unknown protocols
     * fall back to the DisconnectVPN activity here, not to PauseVPNTimerService. The pause
     * duration is not set here; it only appears in the button label string.
     */
    fun addPauseActionToNotification(
        context: Context,
        protocol: String,
        builder: NotificationCompat.Builder
    ) {
        val intentClass = when(protocol) {
            "UDP" -> DisconnectVPN::class.java
            "TCP" -> DisconnectVPN::class.java
            "WireGuard" -> WireGuardVPNService::class.java
            "IKEV" -> CharonVpnService::class.java
            else -> DisconnectVPN::class.java
        }
        val intent = Intent(context, intentClass)
        intent.action = "com.lorrovia.sdk.android.PAUSE_VPN_FROM_NOTIFICATION"
        // Only WireGuard and IKEV resolve to services. UDP, TCP and the DisconnectVPN fallback are
        // activities, so they go through getActivity.
        val pendingIntent = when(protocol) {
            "WireGuard", "IKEV" -> PendingIntent.getService(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            else -> PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }
        builder.addAction(R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.pause_for_5_minutes), pendingIntent)
    }

    /**
     * Used only by the pause notification. It always targets PauseVPNTimerService as a service,
     * with RESUME_VPN as the action.
     */
    private fun addResumeActionToPauseVPNServiceNotification(
        context: Context,
        builder: NotificationCompat.Builder
    ) {
        val intent = Intent(context, PauseVPNTimerService::class.java)
        intent.action = "com.lorrovia.sdk.android.RESUME_VPN"
        val pendingIntent = PendingIntent.getService(
            context, 0,
            intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        builder.addAction(R.drawable.ic_menu_play, context.getString(R.string.resume), pendingIntent)
    }

    /**
     * NotificationChannel exists only on API 26+, so callers guard with an SDK_INT check. If a
     * channel with this id already exists, Android keeps its existing light settings. The returned
     * id is the input unchanged.
     */
    private fun createNotificationChannel(
        notificationManager: NotificationManager,
        channelId: String,
        channelName: String,
        importance: Int = NotificationManager.IMPORTANCE_LOW,
        lightColor: Int = Color.RED,
        enableLight: Boolean = true
    ): String {
        val notificationChannel =
            NotificationChannel(channelId, channelName, importance)
        notificationChannel.lightColor = lightColor
        notificationChannel.enableLights(enableLight)
        notificationManager.createNotificationChannel(
            notificationChannel
        )
        return channelId
    }

    @SuppressLint("ResourceType")
    fun buildStatusNotification(
        context: Context,
        atomNotification: AtomNotification,
        vpnStatus: String,
        elapseTime: Long,
        trafficUpdate: TrafficUpdate?,
        isVpnPauseEnable: Boolean
    ): Notification {
        // The last successfully dialed protocol picks which buttons target which component. It is
        // empty when nothing is saved, which sends the actions down the fallback branches.
        val sdf = Common.getSaveData(context, "LastSuccessfulDialedProtocol") ?: ""
        val nBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        nBuilder.setSmallIcon(atomNotification.notificationIcon)
        nBuilder.setContentTitle(
            Common.getDebugMessageNotification(
                sdf,
                atomNotification.notificationConnectedMessage
            )
        )
        // A null traffic update leaves the body text empty rather than failing.
        nBuilder.setContentText(trafficUpdate?.getNotificationString() ?: "")
        nBuilder.setOngoing(true)
        // Repeated status updates under the same id refresh silently instead of sounding or
        // vibrating each time.
        nBuilder.setOnlyAlertOnce(true)
        nBuilder.setColor(atomNotification.themeColor)
        nBuilder.setContentIntent(prepareIntent(context))
        nBuilder.setWhen(elapseTime)
        nBuilder.setShowWhen(true)
        // Only "CONNECTED" gets buttons, so a "DISCONNECTING" notification has none. The pause
        // button is added after disconnect, so it appears second.
        if (vpnStatus.contentEquals("CONNECTED")) {
            this.addDisconnectActionToNotification(context, sdf, nBuilder)
            if(isVpnPauseEnable) {
                this.addPauseActionToNotification(context, sdf, nBuilder)
            }
        }
        // Applied on every API level; the TargetApi annotation only silences lint and adds no
        // runtime check.
        lpNotificationExtras(nBuilder)
        return nBuilder.build()
    }

    /**
     * Falls back to a built-in icon, green color and id 99999 when the configuration or its
     * notification settings are null. With settings present it uses their notification id, the
     * same id the status notification uses, so posting this replaces the status notification. The
     * Notification is both posted here and returned.
     */
    fun createAlwaysOnStartVpnNotification(context: Context, atomConfiguration: AtomConfiguration?): Notification {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var iconId = R.drawable.ic_stat_icn_connected
        var themeColor = Color.parseColor("#007f00")
        var notificationId = 99999
        val atomNotification = atomConfiguration?.atomNotification
        if (atomConfiguration != null && atomNotification != null) {
            iconId = atomNotification.notificationIcon
            themeColor = atomNotification.themeColor
            notificationId = atomNotification.notificationId
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "com.lorrovia.sdk.android.ENABLE_ALWAYS_ON_VPN_CHANNEL_ID_0"
            val channelName = "Always On VPN"
            // Created without lights and at the default low importance.
            createNotificationChannel(notificationManager, channelId, channelName, enableLight = false)
        }
        val notificationBuilder =
            NotificationCompat.Builder(context, "com.lorrovia.sdk.android.ENABLE_ALWAYS_ON_VPN_CHANNEL_ID_0")
        notificationBuilder.setContentText("Enabling VPN protection...")
        notificationBuilder.setNotificationSilent()
        // Not ongoing and auto-cancelled, so the user can dismiss it and a tap removes it.
        notificationBuilder.setOngoing(false)
        notificationBuilder.setSmallIcon(iconId)
        notificationBuilder.setColor(themeColor)
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentIntent(prepareIntent(context))
        val alwaysONVPNNotification = notificationBuilder.build()
        notificationManager.notify(notificationId, alwaysONVPNNotification)
        return alwaysONVPNNotification
    }

    /**
     * Uses the same defaults and id choice as createAlwaysOnStartVpnNotification, but stays
     * ongoing so it cannot be swiped away while paused. Passing "" as the protocol sends its
     * disconnect button to PauseVPNTimerService, which also receives the resume button.
     */
    fun createPauseVpnNotification(context: Context, atomConfiguration: AtomConfiguration?): Notification {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var iconId = R.drawable.ic_stat_icn_connected
        var themeColor = Color.parseColor("#007f00")
        var notificationId = 99999
        val atomNotification = atomConfiguration?.atomNotification
        if (atomConfiguration != null && atomNotification != null) {
            iconId = atomNotification.notificationIcon
            themeColor = atomNotification.themeColor
            notificationId = atomNotification.notificationId
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "com.lorrovia.sdk.android.PAUSE_VPN_CHANNEL_ID_0"
            val channelName = "VPN Pause"
            // Uses the helper defaults: low importance, red lights enabled.
            createNotificationChannel(notificationManager, channelId, channelName)
        }
        val notificationBuilder =
            NotificationCompat.Builder(context, "com.lorrovia.sdk.android.PAUSE_VPN_CHANNEL_ID_0")
        notificationBuilder.setContentText("VPN protection is paused")
        notificationBuilder.setNotificationSilent()
        notificationBuilder.setOngoing(true)
        notificationBuilder.setSmallIcon(iconId)
        notificationBuilder.setColor(themeColor)
        notificationBuilder.setContentIntent(prepareIntent(context))
        addDisconnectActionToNotification(context, "", notificationBuilder)
        addResumeActionToPauseVPNServiceNotification(context, notificationBuilder)
        val pauseVPNNotification = notificationBuilder.build()
        notificationManager.notify(notificationId, pauseVPNNotification)
        return pauseVPNNotification
    }

    /**
     * Does nothing when the configuration has no notification settings. Statuses other than the
     * three matched strings are ignored and leave the current notification as it is.
     */
    fun updateStatusNotification(
        context: Context,
        atomConfiguration: AtomConfiguration,
        status: String,
        elapseTime: Long,
        trafficUpdate: TrafficUpdate?
    ) {
        val notifier = NotificationManagerCompat.from(context)
        val atomNotification = atomConfiguration.atomNotification
        if(atomNotification !=null) {
            when {
                status.contentEquals("CONNECTED") -> {
                    notifier.notify(
                        atomNotification.notificationId,
                        buildStatusNotification(
                            context, atomNotification, "CONNECTED", elapseTime, trafficUpdate,
                            atomConfiguration.isVPNPauseEnabled
                        )
                    )
                }
                // Rebuilt without buttons, because buildStatusNotification adds actions only for
                // "CONNECTED".
                status.contentEquals("DISCONNECTING") -> {
                    notifier.notify(
                        atomNotification.notificationId,
                        buildStatusNotification(
                            context, atomNotification, "DISCONNECTING",elapseTime, trafficUpdate,
                            atomConfiguration.isVPNPauseEnabled
                        )
                    )
                }
                status.contentEquals("DISCONNECTED") -> {
                    // Cancelling by the same id also removes an always-on or pause notification
                    // posted under it.
                    notifier.cancel(atomNotification.notificationId)
                }
            }
        }
    }

}
