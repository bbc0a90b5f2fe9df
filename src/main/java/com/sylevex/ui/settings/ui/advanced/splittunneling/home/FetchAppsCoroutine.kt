/*
 * Loads the split tunnel app inventory into the view model's UI state. fetchApps asks the
 * repository for a flow of results and maps loading and success emissions onto mutableUiState.
 * FetchAppsCoroutine wraps that same call as a suspend function.
 */
package com.sylevex.ui.settings.ui.advanced.splittunneling.home

import androidx.lifecycle.viewModelScope
import com.sylevex.core.api.Result
import com.sylevex.core.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

fun SplitTunnelViewModel.fetchApps(withFirstToggle: Boolean) {

    viewModelScope.launch {
        val flow = repository.getInventory(withFirstToggle)

        // Collection runs in its own child of viewModelScope and lasts until the flow ends or the
        // view model is cleared, so each fetchApps call adds another collector.
        viewModelScope.launch {
            // Errors and RefreshTokenExpired are ignored, which leaves whatever state was last
            // posted on screen.
            flow.collect { result ->
                when (result) {
                    is Result.Error, Result.RefreshTokenExpired -> {}
                    is Result.Loading -> {
                        mutableUiState.value = HomeUiState.Loading
                    }

                    is Result.Success -> {
                        mutableUiState.value = HomeUiState.SectionsLoaded(result.data)
                    }
                }
            }
        }
    }
}

/**
 * fetchApps as a coroutine body, for callers that launch it themselves; completion is the caller's
 * continuation slot and is not used.
 */
class FetchAppsCoroutine(
    private val viewModel: SplitTunnelViewModel,
    private val withFirstToggle: Boolean,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * This returns as soon as fetchApps has launched its coroutine, not when the inventory
     * arrives; the given scope is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.fetchApps(withFirstToggle)
    }
}
