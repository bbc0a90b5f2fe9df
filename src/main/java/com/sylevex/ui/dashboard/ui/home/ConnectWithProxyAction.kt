package com.sylevex.ui.dashboard.ui.home

import app.analytics.AnalyticsReporter
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.ui.base.connection.ConnectParams
import com.sylevex.ui.dashboard.ui.home.HomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Clears the current location and the item filter, then connects through the proxy.
 * A selected location that is not a city is used as is; otherwise the location is
 * looked up by its ISO code, falling back to the recommended location.
 * A reconnect is also reported to analytics with the "Proxy" label.
 */
internal suspend fun HomeViewModel.connectWithProxyAction(type: ItemType.Reconnect) {
    val dataManager = atom
    val pref = recentConnection

    currentLocation = null

    persistenceStorage.setProtocol("Proxy")
    locationRepository.clearCache()
    locationRepository.setFilteredItems(booleanArrayOf(false))
    // A city selection, or no selection at all, is resolved again by ISO code. Any other location
    // type is used as stored. A null lookup result falls back to the recommended location.
    val location = if (pref.selectedLocation?.locationType == AtomDataManager.LocationType.City || pref.selectedLocation == null) {
        dataManager.getLocationByISO(pref.selectedLocation?.code ?: "") ?: dataManager.getRecommendedLocation()
    } else {
        pref.selectedLocation
    }
    onEvent(HomeAction.Connect(ConnectParams(location, false, type, Screen.Protocol, true)))
    // Only reconnects are reported. Missing selected or connected locations are sent as empty
    // names.
    if (type == ItemType.Reconnect) {
        AnalyticsReporter.reportConnectAttempt(
            pref.connectVia, pref.selectedInterface, pref.selectedLocation?.name ?: "",
            pref.connectedLocation?.name ?: "", pref.selectedScreen, pref.selectedProtocol, "Proxy"
        )
    }
}

/** The proxy connect as a coroutine body, for the dialog listeners that launch it from Java. */
class ConnectWithProxyAction(
    private val viewModel: HomeViewModel,
    private val type: ItemType.Reconnect,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.connectWithProxyAction(type)
}
