/*
 * Foreground service that drives a VPN pause. It reacts to pause, resume, disconnect and stop
 * intent actions and reports each state through a static AtomCallback. A pause may schedule a
 * coroutine that auto-resumes after the chosen minutes. Companion state is shared across service
 * instances, so setCallback must run before the service gets intents or state changes go
 * unreported. Every resume, disconnect, stop or destroy ends in shutdownService.
 */
package com.lorrovia.sdk.android

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import com.lorrovia.sdk.android.common.NotificationHelper
import com.lorrovia.sdk.android.common.logD
import com.lorrovia.sdk.android.delegete.AtomCallback
import com.lorrovia.sdk.android.state.PauseVPNServiceState

import androidx.core.app.NotificationManagerCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import kotlin.coroutines.CoroutineContext

internal class PauseVPNTimerService : Service(), CoroutineScope {

    private var mPauseVPNTimerJob: Job? = null
    private val tag: String = "PauseVPNTimerService"

    companion object {
        /**
         * Static, so these outlive any single service instance; vpnProperties is cleared on each
         * shutdown.
         */
        private var atomCallback: AtomCallback<PauseVPNServiceState>? = null
        private var vpnProperties: VPNProperties? = null

        fun setCallback(callback: AtomCallback<PauseVPNServiceState>) {
            atomCallback = callback
        }

        fun keepLastVpnProperties(vpnProperties: VPNProperties?) {
            this.vpnProperties = vpnProperties
        }

        fun getLastSavedVpnProperties(): VPNProperties? = vpnProperties
    }

    /**
     * Cancels the timer, clears saved properties, leaves the foreground while removing its
     * notification, then stops the service. onDestroy calls this too, so cleanup runs on every
     * exit path.
     */
    private fun shutdownService() {
        mPauseVPNTimerJob?.cancel(null)
        mPauseVPNTimerJob = null
        PauseVPNTimerService.vpnProperties = null
        stopForeground(true)
        stopSelf()
        // Also cancel the notification
        try {
            val canceller = NotificationManagerCompat.from(this)
            // Falls back to 99999 when no configuration or notification id is available.
            val notificationId =
                AtomManager.getInstance()?.getAtomConfiguration()?.atomNotification?.notificationId
                    ?: 99999
            canceller.cancel(notificationId)
        } catch (_: Exception) {
        }
    }

    private fun startDisconnectingVPN() {
        // The callback fires before shutdownService clears vpnProperties, so the listener can
        // still read getLastSavedVpnProperties during it.
        PauseVPNTimerService.atomCallback?.onAtomCallbackInvoked(PauseVPNServiceState.Disconnect)
        shutdownService()
    }

    private fun startPausingVPN() {
        // Pausing does not shut down; the service stays in the foreground for the timer.
        PauseVPNTimerService.atomCallback?.onAtomCallbackInvoked(PauseVPNServiceState.Paused)
    }

    private fun startResumingVPN(isAutoResumed: Boolean) {
        PauseVPNTimerService.atomCallback?.onAtomCallbackInvoked(
            PauseVPNServiceState.Resumed(
                isAutoResumed
            )
        )
        shutdownService()
    }

    /**
     * The scheduled resume runs on the IO dispatcher, so the auto-resume callback arrives off the
     * main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    override fun onCreate() {
        super.onCreate()
        // Use the configured notification id if it is positive, else the default one
        val notificationId =
            AtomManager.getInstance()?.getAtomConfiguration()?.atomNotification?.notificationId
                ?.takeIf { it > 0 } ?: 99999
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12+, start in the foreground through the helper
            ForegroundServiceHelper.startPauseForeground(
                this,
                notificationId,
                NotificationHelper.createPauseVpnNotification(
                    this,
                    AtomManager.getInstance()?.getAtomConfiguration()
                )
            )
        } else {
            // For older versions, use regular foreground service
            startForeground(
                notificationId,
                NotificationHelper.createPauseVpnNotification(
                    this,
                    AtomManager.getInstance()?.getAtomConfiguration()
                )
            )
        }
    }

    override fun onDestroy() {
        shutdownService()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        when (intent.action) {
            "com.lorrovia.sdk.android.STOP_PAUSE_VPN_SERVICE" -> {
                shutdownService()
            }

            "com.lorrovia.sdk.android.PAUSE_VPN" -> {
                // A missing extra defaults to 5 minutes.
                val pauseVPNDuration = intent.getIntExtra(
                    "com.lorrovia.sdk.android.PAUSE_VPN_DURATION", PauseVPNTimer.MINUTES_5.timeInMinutes
                )

                // Cancelling first makes a second pause restart the countdown rather than add a
                // timer. For example, 15 minutes gives 15 * 60 * 1000 = 900000 ms.
                mPauseVPNTimerJob?.cancel(null)
                if (pauseVPNDuration > 0) { // We only schedule a job if the pause duration is more than 0 minutes.
                    mPauseVPNTimerJob =
                        scheduleTaskWithDelay(pauseVPNDuration * 60 * 1000L) {
                            startResumingVPN(true)
                        }
                }

                startPausingVPN()

                logD("$tag started for $pauseVPNDuration minutes")
            }

            "com.lorrovia.sdk.android.RESUME_VPN" -> {
                startResumingVPN(false)
            }

            "com.lorrovia.sdk.android.DISCONNECT_VPN" -> {
                startDisconnectingVPN()
            }
        }
        // Unknown actions fall through to here and change nothing.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
