/*
 * Runs repeated ping sessions on a coroutine: startSession waits the current interval, then starts
 * the lazily created UtbPing, whose ResultCallback passes each finished stats round to
 * handlePingStats. After the third round, calculateSummary averages the collected stats and hands
 * them to the callback. The session is then stopped and, while the interval stays positive,
 * restarted with the interval multiplied by the re-initiate factor. pingStatsList and
 * currentPingCount hold the state between rounds, and stopSession resets them.
 * stopAllActiveSession also cancels both coroutine scopes, ending all further work.
 */
package com.lorrovia.sdk.android.utb

import com.lorrovia.sdk.android.common.logD
import com.lorrovia.sdk.android.common.logE
import com.soltebex.util.error.PingException
import app.ping.PingErrors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import model.PingResult
import model.UtbPingsStats
import pinger.AnalyticsConfig
import pinger.UtbPing
import results.HostType
import results.ResultCallback
import session.SessionController
import java.util.concurrent.CancellationException

internal class SessionUTBChecker (private val pingSession: PingSession, private val pingConfiguration: AnalyticsConfig,
                                  private val callback: ((UtbPingsStats) -> Unit)) :SessionController {

    private val TAG = SessionUTBChecker::class.java.name

    /**
     * Logs and prints any uncaught failure from coroutines in scope, so a throw inside startPing,
     * such as PingException, ends up here.
     */
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            run {
                logE("coroutineExceptionHandler, ${throwable.message}", TAG)
                throwable.printStackTrace()
            }
        }

    /**
     * Stats of the rounds finished in the current session; read by calculateSummary and emptied by
     * clearSessionData.
     */
    private val pingStatsList: ArrayList<UtbPingsStats> = arrayListOf()
    /**
     * Number of onFinish calls in the current session; reaching 3 triggers the summary.
     */
    private var currentPingCount = 0

    /**
     * Built on first use only, with construction done while holding UtbPing.lock.
     */
    private val pingDelegate: Lazy<UtbPing> = lazy { synchronized(UtbPing.lock) { UtbPing() } }

    /**
     * Mutable copy of the configured interval, grown after each completed session by
     * scheduleSessionPing.
     */
    private var sessionIntervalInSecond = pingSession.sessionIntervalInSeconds

    private fun clearSessionData() {
        currentPingCount = 0
        pingStatsList.clear()
    }

    /**
     * Coroutine waiting to start the next ping; cancelled by stopSession.
     */
    private var job: Job? = null

    private fun getPing(): UtbPing {
        return pingDelegate.value
    }

    internal companion object {
        fun newInstance(
            pingSession: PingSession, pingConfiguration: AnalyticsConfig, listener: (UtbPingsStats) -> Unit
        ) =
            SessionUTBChecker(pingSession,pingConfiguration,listener)
    }

    /**
     * Default dispatcher, so startSession's delay and startPing run off the caller's thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + coroutineExceptionHandler)

    private val pingListener =
        object : ResultCallback {

            override fun onFinish(utbPingsStats: UtbPingsStats) {
                logD("${getPing()} ${this@SessionUTBChecker}: STATS $utbPingsStats")
                handlePingStats(utbPingsStats)
            }

            override fun onResult(pingResult: PingResult?) {
                logD("${getPing()} ${this@SessionUTBChecker}: RESULT $pingResult")
            }
        }

    private fun handlePingStats(utbPingsStats: UtbPingsStats) {
        currentPingCount++
        pingStatsList.add(utbPingsStats)
        // After three ping rounds report the averaged stats and schedule the next session
        if (currentPingCount >= 3) {
            // The summary must be built before scheduleSessionPing, because its stopSession call
            // clears the list being averaged.
            callback(calculateSummary())
            scheduleSessionPing()
        }
    }

    private fun scheduleSessionPing() {
        try {
            // Stopping first resets count, list and ping state, so the next startPing passes its
            // started check.
            stopSession()
            if (sessionIntervalInSecond > 0) {
                // For example, 10 s with factor 2 gives 20 s, then 40 s; a factor of 0 makes it 0,
                // so no further session starts.
                sessionIntervalInSecond *= pingSession.sessionReInitiateFactor
                startSession()
            }
        } catch (e: CancellationException) {
            e.printStackTrace()
            logE("scheduleNextPing cancelled. ${e.message}")
            throw e
        }
    }

    private fun startPing() {
        val ping = getPing()
        val configuration = pingConfiguration
        val resultCallback = pingListener

        // A ping already running is refused with PingException, using the message for code 10004
        // from PingErrors when present, else a fixed text.
        if (ping.started) {
            val errors = PingErrors.ERRORS
            throw PingException(
                if (errors.get(10004) != null) errors.get(10004) ?: "" else "Ping Checker: Unknown error"
            )
        }
        ping.configuration = configuration
        // execute runs in the ping's own scope and reports through pingListener; started is set
        // right after launching, not when execution ends.
        ping.job = ping.scope.launch { ping.execute(resultCallback) }
        ping.started = true
    }

    private fun stopPing() {
        val ping = getPing()
        ping.stop()
        ping.configuration = null
        ping.started = false
        // Only a still-active job is cancelled; configuration and started are reset first so
        // startPing can run again.
        ping.job?.takeIf { it.isActive }?.cancel(null)
    }

    /**
     * Packet counts stay totals, while loss, round-trip times and deviation are divided by the
     * round count, e.g. average RTTs of 10, 20 and 30 give 20. Host and host type come from the
     * last round. With an empty list the Double fields become NaN.
     */
    fun calculateSummary(): UtbPingsStats {
        var packetsSent = 0
        var packetsReceived = 0
        var packetsLoss = 0.0
        var roundTripTimeMin = 0.0
        var roundTripTimeMax = 0.0
        var roundTripTimeAvg = 0.0
        var standardDeviation = 0.0
        var pingHost:String? = ""
        var pingHostType = HostType.NONE
        pingStatsList.forEach {
            packetsSent += it.packetsSent
            packetsReceived += it.packetsReceived
            packetsLoss += it.packetsLoss
            roundTripTimeMin += it.roundTripTimeMin
            roundTripTimeMax += it.roundTripTimeMax
            roundTripTimeAvg += it.roundTripTimeAvg
            standardDeviation += it.standardDeviation
            pingHost = it.pingHost
            pingHostType = it.pingHostType
        }

        val count = pingStatsList.size
        return UtbPingsStats(
            packetsSent,
            packetsReceived,
            packetsLoss / count,
            roundTripTimeMin / count,
            roundTripTimeMax / count,
            roundTripTimeAvg / count,
            standardDeviation / count,
                pingHost,
                pingHostType
            )
    }

    /**
     * Returns the live list itself, so later rounds and clearSessionData change what the caller
     * holds.
     */
    fun getStatsList(): ArrayList<UtbPingsStats> {
        return pingStatsList
    }

    /**
     * Launches one coroutine that waits the current interval, then starts a ping; an interval of 0
     * or less starts nothing. An exception from startPing arises inside that coroutine and reaches
     * coroutineExceptionHandler.
     */
    @Throws(PingException::class)
    fun startSession() {
        logE("Starting session..$sessionIntervalInSecond")
        job = scope.launch {
            if (sessionIntervalInSecond > 0 && isActive) {
                logE("Started session..$sessionIntervalInSecond")
                // The interval is in seconds, while delay takes milliseconds.
                delay(sessionIntervalInSecond * 1000L)
                startPing()
            }
        }
    }

    /**
     * Resets session data and the ping before cancelling the waiting job, so a later startSession
     * begins from zero rounds.
     */
    fun stopSession(){
        logE("Stopping session..${sessionIntervalInSecond} s")
        clearSessionData()
        stopPing()
        job?.takeIf { it.isActive }?.cancel(null)
    }

    /**
     * Unlike stopSession, this cancels both coroutine scopes, so coroutines later launched in them
     * never run.
     */
    override fun stopAllActiveSession(){
        stopSession()
        val ping = getPing()
        ping.stop()
        if (ping.scope.isActive) {
            ping.scope.cancel()
        }
        if (scope.isActive) {
            scope.cancel()
        }
    }

}
