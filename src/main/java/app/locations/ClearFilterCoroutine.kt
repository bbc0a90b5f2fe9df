package app.locations

import com.sylevex.core.data.inventory.SortType

/**
 * Locations are reloaded only after clearFilter returns, so the reload sees the cleared filter.
 */
suspend fun LocationsViewModel.clearFilterCoroutine(sortType: SortType) {
    repository.clearFilter(sortType)
    getLocations()
}
