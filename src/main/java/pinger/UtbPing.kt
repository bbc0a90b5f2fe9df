/*
 * Runs a ping series on the caller's coroutine. Each of count attempts tests reachability and
 * reports through onResult, then waits the interval. When the series ends, summary statistics go
 * to onFinish. configuration must be set first, or execute returns without calling the callback.
 * stop cancels whatever coroutine is held in job.
 */
package pinger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import model.PingResult
import model.UtbPingsStats
import results.ResultCallback
import java.net.InetAddress
import kotlin.coroutines.coroutineContext
import kotlin.math.sqrt

/**
 * Pings the configured host [AnalyticsConfig.count] times and reports each ping and the summary.
 */
class UtbPing {
    var started = false
    var configuration: AnalyticsConfig? = null
    var job: Job? = null
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        val lock = Any()
        private const val TIMEOUT_MS = 2000
    }

    suspend fun execute(callback: ResultCallback) {
        val config = configuration ?: return
        val times = ArrayList<Double>()
        var sent = 0
        for (sequence in 1..config.count) {
            // Cancellation seen here ends the series early and still reports a summary of the
            // pings sent; cancellation during delay throws out of execute instead, and then
            // onFinish is not called.
            if (!coroutineContext.isActive) break
            sent++
            val start = System.nanoTime()
            val reachable = try {
                InetAddress.getByName(config.address).isReachable(TIMEOUT_MS)
            } catch (e: Exception) {
                false
            }
            val time = (System.nanoTime() - start) / 1_000_000.0
            if (reachable) times.add(time)
            callback.onResult(PingResult(sequence, reachable, if (reachable) time else 0.0))
            // No wait follows the last ping.
            if (sequence < config.count) delay(config.intervalInSeconds * 1000L)
        }
        val received = times.size
        val avg = if (received > 0) times.average() else 0.0
        // This is the population standard deviation of the reachable times only; unreachable pings
        // report 0.0 and are left out. For example, 4 sent and 3 received give a loss of 25.0
        // percent.
        val deviation = if (received > 0) sqrt(times.sumOf { (it - avg) * (it - avg) } / received) else 0.0
        callback.onFinish(
            UtbPingsStats(
                sent, received,
                if (sent > 0) (sent - received) * 100.0 / sent else 0.0,
                times.minOrNull() ?: 0.0, times.maxOrNull() ?: 0.0, avg, deviation,
                config.address, config.target
            )
        )
    }

    fun stop() {
        job?.cancel()
    }
}
