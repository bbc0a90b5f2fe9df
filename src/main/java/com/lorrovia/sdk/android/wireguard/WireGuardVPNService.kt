/*
 * Acts only on the intent action it is started with. It does not bind, and it returns
 * START_NOT_STICKY, so the system does not restart it after killing it. The connecting, connected
 * and disconnecting actions put the service in the foreground, and the disconnected action takes
 * it out and stops it. The other actions are forwarded to AtomManager.
 */
package com.lorrovia.sdk.android.wireguard

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.common.NotificationHelper

/**
 * Foreground service of a WireGuard connection: shows its status notification, takes the
 * notification's disconnect and pause actions, and starts the last tunnel for always-on VPN.
 */
class WireGuardVPNService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val atomManager = AtomManager.getInstance()
        // A null intent or an unknown action matches no branch, and a missing AtomManager makes
        // the forwarding branches do nothing.
        when (intent?.action) {
            "WIREGUARD_CONNECTING", "WIREGUARD_CONNECTED", "WIREGUARD_DISCONNECTING" -> {
                val atomConfiguration = atomManager?.getAtomConfiguration()
                val atomNotification = atomConfiguration?.atomNotification
                if (atomNotification != null) {
                    // "WIREGUARD_CONNECTED" becomes "CONNECTED". With no notification configured,
                    // the service is not put in the foreground.
                    val status = intent.action!!.removePrefix("WIREGUARD_")
                    startForeground(
                        atomNotification.notificationId,
                        NotificationHelper.buildStatusNotification(
                            this, atomNotification, status, System.currentTimeMillis(), null,
                            atomConfiguration.isVPNPauseEnabled
                        )
                    )
                }
            }

            "WIREGUARD_DISCONNECTED" -> {
                stopForeground(true)
                stopSelf()
            }

            "com.lorrovia.sdk.android.wireguard.DISCONNECT_ACTION" -> atomManager?.disconnect(this)

            "com.lorrovia.sdk.android.PAUSE_VPN_FROM_NOTIFICATION" -> atomManager?.pauseWgFromNotification()

            "ACTION_ALWAYS_ON_CONNECT" -> atomManager?.wireGuardVPNConfiguration?.startWireGuardFromAlwaysOn()
        }
        return START_NOT_STICKY
    }
}
