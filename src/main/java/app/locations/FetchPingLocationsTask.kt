/*
 * Loads the location inventory ordered by ping, logs a ping event, publishes the sections to the
 * view model's live data on the main dispatcher, then reports each zero-latency location of the
 * third section with its unreachable data center ids.
 */
package app.locations

import com.sylevex.core.atom.bpc.AtomDataManager
import kotlinx.coroutines.withContext

class FetchPingLocationsTask(
    private val viewModel: LocationsViewModel,
) {
    suspend fun run() {
        val sections = viewModel.locationRepository.getInventoryByPing()

        viewModel.analytics.pingLocations(type = AtomDataManager.LocationType.Country.toString())

        // Only the publish step switches to the main dispatcher; the reporting below runs on
        // whatever dispatcher called run.
        withContext(viewModel.dispatcherProvider.main) {
            viewModel.sectionsLiveData.setValue(sections)
        }

        // Reports locations of the third section that returned no latency, with their unreachable data centers
        sections.get(2).items.forEach {
            // The filter keeps data centers whose reachable flag is false, so centers a
            // (reachable) and b (not) give [b].
            if (it.latency == 0) {
                val missing =
                    it.dataCenters.filter { !it.reachable }
                        .map { it.id }

                viewModel.analytics.unreachableLocation(
                    connectionState = viewModel.atom.getCurrentVpnStatus(),
                    location = it.displayName,
                    dataCenterIds = missing,
                )
            }
        }
    }
}
