/*
 * Probes each data center's ping address on the IO dispatcher and writes reachability and elapsed
 * time onto the DataCenter objects themselves. The two latency methods pass this service and the
 * list to the latency sorting functions, which report the sorted result through the callback.
 */
package app.ping

import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country
import com.lorrovia.core.models.DataCenter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import latency.pingCitiesAndSort
import latency.pingCountriesAndSort
import java.net.InetAddress

/**
 * Measures the data centers' latency for the location lists: each ping address is probed, and the
 * countries or cities are sorted by their fastest reachable data center.
 */
class PingService {

    fun doPingAsync(dataCenters: List<DataCenter>): Deferred<List<DataCenter>> =
        CoroutineScope(Dispatchers.IO).async {
            // One async per data center, so the probes run in parallel, and awaitAll returns them
            // in input order.
            dataCenters.map { dataCenter ->
                async {
                    val start = System.currentTimeMillis()
                    dataCenter.reachable = try {
                        // isReachable waits up to PING_TIMEOUT_MS (1000 ms), and a lookup or probe
                        // that throws counts as unreachable.
                        InetAddress.getByName(dataCenter.pingIpAddress).isReachable(PING_TIMEOUT_MS)
                    } catch (e: Exception) {
                        false
                    }
                    // Measured whatever the outcome, including the name lookup, so an unreachable
                    // host also gets a responseTime.
                    dataCenter.responseTime = (System.currentTimeMillis() - start).toInt()
                    dataCenter
                }
            }.awaitAll()
        }

    suspend fun pingCountriesLatency(dataCenters: List<DataCenter>, countries: List<Country>, callback: (List<Country>) -> Unit) =
        pingCountriesAndSort(this, Ref.ObjectRef<List<DataCenter>>().apply { element = dataCenters }, countries, callback)

    suspend fun pingCitiesLatency(dataCenters: List<DataCenter>, cities: List<City>, callback: (List<City>) -> Unit) =
        pingCitiesAndSort(this, Ref.ObjectRef<List<DataCenter>>().apply { element = dataCenters }, cities, callback)

    private companion object {
        const val PING_TIMEOUT_MS = 1000
    }
}
