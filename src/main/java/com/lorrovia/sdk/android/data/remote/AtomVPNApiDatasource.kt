/*
 * Declares the suspending network calls the SDK uses to fetch the connected location with a token,
 * the API URL list, and per-reseller local data, policy and remote config files. Each call reports
 * its outcome as an AtomNetworkResult rather than throwing.
 */
package com.lorrovia.sdk.android.data.remote

import com.lorrovia.sdk.android.LocationResponse
import com.lorrovia.sdk.android.PolicyJsonResponse
import com.lorrovia.sdk.android.data.AtomNetworkResult
import com.lorrovia.sdk.android.data.model.Envelope
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls

interface AtomVPNApiDatasource {
    suspend fun getConnectedLocationInfo(token: String): AtomNetworkResult<Envelope<LocationResponse>>
    suspend fun getLocaldataJson(resellerId: String): AtomNetworkResult<Any>
    suspend fun getApiUrls(): AtomNetworkResult<ApiUrls>
    suspend fun getPolicyJson(resellerId: String): AtomNetworkResult<PolicyJsonResponse>
    suspend fun getRemoteConfigJson(resellerId: String): AtomNetworkResult<Any>
}
