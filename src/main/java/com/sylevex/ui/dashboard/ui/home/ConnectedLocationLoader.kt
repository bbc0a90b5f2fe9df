package com.sylevex.ui.dashboard.ui.home

import com.sylevex.ui.dashboard.ui.home.HomeEvent
import com.sylevex.ui.dashboard.ui.home.HomeViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Loads the connected location for the selected one, stores it and publishes it
 * to the UI. Failures are only printed.
 */
internal suspend fun HomeViewModel.loadConnectedLocation() {
    try {
        // A null result leaves the stored state, the saved JSON and the UI untouched.
        atom.getConnectedLocation(recentConnection.selectedLocation)?.let { loc ->
            recentConnection.connectedLocation = loc
            val locJson = gson.toJson(loc)
            defaultStorage.setString("connected_location", locJson)
            viewModelScope.launch(dispatcherProvider.main) {
                navigationEvent.value = HomeEvent.LocationEvent(loc)
            }
            viewModelScope.launch(dispatcherProvider.main) {
                // Fall back to the current connection's NAS identifier when the location has none
                if (loc.nasIdentifier.isNullOrEmpty()) {
                    // The flag is set when either the location or the current connection has a
                    // non-empty NAS identifier. Nothing here ever clears it.
                    if ((currentConnectionDetails()?.nasIdentifier?.length ?: 0) > 0) {
                        disconnectedFlag.value = true
                    }
                } else {
                    disconnectedFlag.value = true
                }
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
}
