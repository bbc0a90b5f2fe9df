/*
 * Each fetch runs as a coroutine on the main dispatcher, awaits the data source's result and
 * routes it to onSuccess or onError. Results never go to onNetworkError. The four configuration
 * fetches return their Job so the caller can cancel them. The connected-location lookup instead
 * keeps its Job in a field, so a new request or cancelConnectedLocationInfoApiRequest cancels the
 * one in flight.
 */
package com.lorrovia.sdk.android.data.remote

import android.content.Context
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.LocationResponse
import com.lorrovia.sdk.android.PolicyJsonResponse
import com.lorrovia.sdk.android.data.AtomNetworkResult
import com.lorrovia.sdk.android.data.callbacks.Callback
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Fetches the SDK's configuration files (API URLs, policy, remote configuration, local inventory)
 * and, while connected, the connected location, handing each result to a callback on the main
 * thread.
 */
class AtomVPNRepository @Inject constructor(
    private val context: Context,
    private val atomVPNApiDatasource: AtomVPNApiDatasource
) {
    private val scope = CoroutineScope(Dispatchers.Main)
    private var connectedLocationJob: Job? = null

    /**
     * Network failures also arrive here as onError, because the result type has no separate
     * network-error case.
     */
    private fun <T : Any> deliver(result: AtomNetworkResult<T>, callback: Callback<T>) {
        when (result) {
            is AtomNetworkResult.Success -> callback.onSuccess(result.data)
            is AtomNetworkResult.Error -> callback.onError(result.exception)
        }
    }

    fun getApiUrls(callback: Callback<ApiUrls>): Job = scope.launch {
        deliver(atomVPNApiDatasource.getApiUrls(), callback)
    }

    fun getPolicyJson(resellerId: Int, callback: Callback<PolicyJsonResponse>): Job = scope.launch {
        // The reseller id is sent as its decimal string; for example, 42 becomes "42".
        deliver(atomVPNApiDatasource.getPolicyJson(resellerId.toString()), callback)
    }

    fun getRemoteConfigJson(resellerId: Int, callback: Callback<Any>): Job = scope.launch {
        deliver(atomVPNApiDatasource.getRemoteConfigJson(resellerId.toString()), callback)
    }

    fun getLocaldataJson(resellerId: Int, callback: Callback<Any>): Job = scope.launch {
        deliver(atomVPNApiDatasource.getLocaldataJson(resellerId.toString()), callback)
    }

    /**
     * Asks the API, through the tunnel, where the device appears to be.
     */
    fun getConnectedLocationInfo(callback: Callback<LocationResponse>) {
        // Cancelling the earlier job means that if it is still running, only the newer call
        // delivers a result.
        connectedLocationJob?.cancel()
        connectedLocationJob = scope.launch {
            when (val token = Authentication.instance.getToken()) {
                is AtomNetworkResult.Success -> {
                    // With no AtomManager or a null decrypted value, the code falls back to an
                    // empty token and the request is still sent.
                    val accessToken = AtomManager.getInstance()?.decrypt(token.data.accessToken) ?: ""
                    when (val result = atomVPNApiDatasource.getConnectedLocationInfo(accessToken)) {
                        is AtomNetworkResult.Success -> result.data.body?.let { callback.onSuccess(it) }
                            ?: callback.onError(com.lorrovia.core.exceptions.AtomException(5081, com.lorrovia.sdk.android.Errors.getErrorMessage(5081)))
                        is AtomNetworkResult.Error -> callback.onError(result.exception)
                    }
                }

                is AtomNetworkResult.Error -> callback.onError(token.exception)
            }
        }
    }

    fun cancelConnectedLocationInfoApiRequest() {
        connectedLocationJob?.cancel()
        // Dropping the reference leaves nothing for the next call to cancel.
        connectedLocationJob = null
    }
}
