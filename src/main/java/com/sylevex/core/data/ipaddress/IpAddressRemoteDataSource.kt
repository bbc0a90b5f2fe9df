/*
 * Fetches the device's public IP address from the dialer API. It checks connectivity first, so an
 * offline device gets an immediate error instead of a request.
 */
package com.sylevex.core.data.ipaddress

import android.content.Context
import apicall.ApiCallWrapper.execute
import network.NetworkHandler
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.IpAddress
import com.sylevex.core.util.toResult
import java.io.IOException

class IpAddressRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi,
) {
    private suspend fun callIpAddressApi(params: HashMap<String, Any>) = dialerApi.ipAddress(params).toResult()

    suspend fun getIpAddress(): Result<IpAddress> = when (networkHandler.isOnline) {
        // When online, the API call runs inside execute with the other-devices parameters, and the
        // credential error string is passed to execute along with it.
        true -> execute({ callIpAddressApi(ApiParams.getOtherDevicesParams()) }, context.getString(R.string.wrong_credential_error))
        // When offline, no request is made, and an IOException holding the localized no-network
        // text is wrapped in Result.Error.
        false -> Result.Error(IOException(context.getString(R.string.no_network_error)))
    }
}
