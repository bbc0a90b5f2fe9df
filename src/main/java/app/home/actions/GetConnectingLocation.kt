/*
 * Publishes the recent locations from locationRepository2, copied into a list, on
 * connectingLocationEvent.
 */
package app.home.actions

import com.sylevex.ui.dashboard.ui.home.HomeViewModel

class GetConnectingLocation(
    private val viewModel: HomeViewModel,
) {
    suspend operator fun invoke() {
        val connectingLocations = viewModel.connectingLocationEvent
        connectingLocations.value = viewModel.locationRepository2.getRecents().items.toList()
    }
}
