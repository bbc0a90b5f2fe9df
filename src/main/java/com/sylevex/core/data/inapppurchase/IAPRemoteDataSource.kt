/*
 * Fetches store plans from DialerApi only when the network handler reports a connection. Offline,
 * it returns an Error wrapping an IOException with the no-internet message and makes no call.
 * Online, it hands the request, built from isTrial, to ApiCallWrapper.execute along with a general
 * error message.
 */
package com.sylevex.core.data.inapppurchase

import android.content.Context
import apicall.ApiCallWrapper
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.StorePlansResponse
import com.sylevex.core.util.toResult
import java.io.IOException
import network.NetworkHandler

class IAPRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi
) {
    suspend fun getStorePlans(isTrial: Int): Result<StorePlansResponse> = if (networkHandler.isConnected) {
        // The lambda defers the API call so that execute runs it.
        ApiCallWrapper.execute(
            apiCall = { callGetStorePlansApi(
                params = ApiParams.getStorePlansParams(isTrial = isTrial)
            )},
            errorMessage = context.getString(R.string.error_general_message)
        )
    } else {
        Result.Error(IOException(context.getString(R.string.error_no_internet)))
    }

    /**
     * The API response is turned into a Result by toResult before execute receives it.
     */
    private suspend fun callGetStorePlansApi(params: HashMap<String, Any>) = dialerApi.getStorePlans(params).toResult()
}
