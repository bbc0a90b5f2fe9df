/*
 * Implements the datasource by building each request URL and passing it to one of two API
 * interfaces, wrapping every call in safeApiCall so the outcome comes back as an
 * AtomNetworkResult. The location lookup goes through the post-VPN API with a domain read from the
 * context. The other four calls fetch JSON files from the pre-VPN API under the fixed CONFIG_URL
 * base.
 */
package com.lorrovia.sdk.android.data.remote

import android.content.Context

import com.lorrovia.sdk.android.LocationResponse
import com.lorrovia.sdk.android.PolicyJsonResponse
import com.lorrovia.sdk.android.common.AtomNetworkConfig
import com.lorrovia.sdk.android.data.AtomNetworkResult
import com.lorrovia.sdk.android.data.AtomPostVpnApi
import com.lorrovia.sdk.android.data.AtomPreVPNApi
import com.lorrovia.sdk.android.data.model.Envelope
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls
import com.lorrovia.sdk.android.data.processRawResponse
import com.lorrovia.sdk.android.data.processResponse
import com.lorrovia.sdk.android.data.safeApiCall

internal class AtomVPNDatasourceImpl(
    private val context: Context,
    private val atomPreVpnApi: AtomPreVPNApi,
    private val atomPostVpnApi: AtomPostVpnApi
) : AtomVPNApiDatasource {

    override suspend fun getConnectedLocationInfo(
        token: String
    ): AtomNetworkResult<Envelope<LocationResponse>> {

        // The domain and endpoint path are looked up on every call rather than cached here.
        val url = AtomNetworkConfig.getDomainUrl(context) +
            ApiUrls.getInstance(context).ipmanagement_getIPlocation

        return safeApiCall {
            atomPostVpnApi.getConnectedLocationInfo(
                url = url,
                token = token
            ).processRawResponse()
        }
    }

    override suspend fun getLocaldataJson(resellerId: String): AtomNetworkResult<Any> {
        // replace binds to the path literal before the + runs, so only the path is substituted:
        // resellerId 42 gives CONFIG_URL followed by android/7.1.1/localdata_42.json.
        val base = AtomNetworkConfig.CONFIG_URL + "android/7.1.1/localdata_{resellerId}.json"
            .replace("{resellerId}", resellerId)

        return safeApiCall {
            atomPreVpnApi.getLocaldataJson(base).processRawResponse()
        }
    }

    override suspend fun getApiUrls(): AtomNetworkResult<ApiUrls> {
        return safeApiCall {
            // This call and the policy call parse with processResponse, while the location, local
            // data and remote config calls use processRawResponse.
            atomPreVpnApi.getApiUrl(AtomNetworkConfig.CONFIG_URL + "android/7.1.1/api_urls.json")
                .processResponse()
        }
    }

    override suspend fun getPolicyJson(resellerId: String): AtomNetworkResult<PolicyJsonResponse> {
        val base = AtomNetworkConfig.CONFIG_URL + "policy/android/7.1.1/policyjson_{resellerId}.json"
            .replace("{resellerId}", resellerId)
        return safeApiCall {
            atomPreVpnApi.getPolicyJson(base).processResponse()
        }
    }

    override suspend fun getRemoteConfigJson(resellerId: String): AtomNetworkResult<Any> {
        val base =
            AtomNetworkConfig.CONFIG_URL + "android/7.1.1/remoteconfig_{resellerId}.json"
                .replace("{resellerId}", resellerId)
        return safeApiCall {
            atomPreVpnApi.getRemoteConfigJson(base).processRawResponse()
        }
    }
}
