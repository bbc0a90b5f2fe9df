/*
 * Samples the device-wide received and transmitted byte totals on the main thread and publishes
 * session totals and per-second speeds through LiveData. startSession records a baseline and
 * schedules the sampling runnable. Each run posts one update and reschedules itself until
 * endSession clears the running flag and removes the pending callback. init starts a session only
 * when the status is "CONNECTED", compared without regard to case.
 */
package com.lorrovia.sdk.android.common

import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * Measures the traffic of a VPN session from the device's byte counters every
 * [intervalSeconds] seconds and posts it to [getTrafficStatus].
 */
class TrafficMonitor(private val context: Context, private val intervalSeconds: Int) {

    private val trafficStatus = MutableLiveData<TrafficUpdate>()
    private val handler = Handler(Looper.getMainLooper())
    private var startRx = 0L
    private var startTx = 0L
    private var lastRx = 0L
    private var lastTx = 0L
    private var running = false

    /**
     * Speed is the bytes since the previous sample divided by the interval. For example, with a
     * 2-second interval and 4096 more bytes received, downloadSpeed is 2048.
     */
    private val sample = object : Runnable {
        override fun run() {
            // The flag check stops a run that was already queued when endSession was called.
            if (!running) return
            val rx = TrafficStats.getTotalRxBytes()
            val tx = TrafficStats.getTotalTxBytes()
            trafficStatus.value = TrafficUpdate(
                rx - startRx, tx - startTx,
                (rx - lastRx) / intervalSeconds, (tx - lastTx) / intervalSeconds
            )
            lastRx = rx
            lastTx = tx
            handler.postDelayed(this, intervalSeconds * 1000L)
        }
    }

    fun getTrafficStatus(): MutableLiveData<TrafficUpdate> = trafficStatus

    /**
     * Starts measuring when the VPN is already connected.
     */
    fun init(vpnStatus: String) {
        if ("CONNECTED".equals(vpnStatus, ignoreCase = true)) {
            startSession()
        }
    }

    fun startSession() {
        // Ending the old session first keeps a repeated start from leaving two sampling chains on
        // the handler.
        endSession()
        startRx = TrafficStats.getTotalRxBytes()
        startTx = TrafficStats.getTotalTxBytes()
        lastRx = startRx
        lastTx = startTx
        running = true
        handler.postDelayed(sample, intervalSeconds * 1000L)
    }

    fun endSession() {
        running = false
        handler.removeCallbacks(sample)
    }
}
