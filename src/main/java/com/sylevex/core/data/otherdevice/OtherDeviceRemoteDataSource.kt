/*
 * Fetches the other-devices list from the dialer API, checking connectivity first so an offline
 * request fails at once with an IOException instead of reaching the network.
 */
package com.sylevex.core.data.otherdevice

import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.OtherDevices
import com.sylevex.core.util.toResult
import network.NetworkHandler
import apicall.ApiCallWrapper.execute
import java.io.IOException
import java.util.HashMap

class OtherDeviceRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi,
) {
    /**
     * Turns the raw API response into a Result via toResult; it is only called from inside
     * execute.
     */
    private suspend fun callSetupOtherDevicesApi(params: HashMap<String, Any>): Result<OtherDevices> =
        dialerApi.setupOtherDevices(params).toResult()

    suspend fun getOtherDevices(): Result<OtherDevices> {
        return if (networkHandler.isConnected()) {
            execute(
                apiCall = { callSetupOtherDevicesApi(ApiParams.getOtherDevicesParams()) },
                errorMessage = context.getString(R.string.error_other_devices_failed),
            )
        } else {
            // In the offline case an error is returned directly, and neither execute nor the API
            // is called.
            Result.Error(IOException(context.getString(R.string.error_connection)))
        }
    }
}
