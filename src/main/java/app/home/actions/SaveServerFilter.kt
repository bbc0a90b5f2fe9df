/*
 * Names the selected server filter after the connection's city, or else its country, and saves it
 * to persistent storage. With no filter selected, a new LocationServerFilter is saved instead.
 */
package app.home.actions

import com.lorrovia.core.models.City
import com.lorrovia.sdk.android.ConnectionDetails
import com.sylevex.core.atom.bpc.LocationServerFilter
import com.sylevex.ui.dashboard.ui.home.HomeViewModel

class SaveServerFilter(
    private val connectionDetails: ConnectionDetails,
    private val selectedServerFilter: LocationServerFilter?,
    private val viewModel: HomeViewModel,
) {
    operator fun invoke() {
        // A city takes precedence over the country, even when the city's name is null.
        if (connectionDetails.city != null) {
            // A city with a null name sets an empty location name.
            selectedServerFilter?.setLocationName((connectionDetails.city as City).name ?: "")
        } else if (connectionDetails.country != null) {
            // An empty country string leaves the filter's name unchanged.
            if (connectionDetails.country.length > 0) {
                selectedServerFilter?.setLocationName(connectionDetails.country)
            }
        }
        val persistenceStorage = viewModel.recentConnection.persistenceStorage
        if (selectedServerFilter != null) {
            persistenceStorage.setServerFilter(selectedServerFilter)
        } else {
            persistenceStorage.setServerFilter(LocationServerFilter())
        }
    }
}
