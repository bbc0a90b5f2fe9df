/*
 * Sends a port forwarding request and returns its Result. portForwarding first checks
 * connectivity; when offline, it returns an Error with an IOException carrying the no-internet
 * string and makes no call. When online, it builds the parameters with ApiParams and runs
 * callPortForwardingApi through execute, along with the default error message.
 */
package com.sylevex.core.data.portforwarding

import android.content.Context
import apicall.ApiCallWrapper.execute
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.PortForwardingModel
import com.sylevex.core.util.toResult
import network.NetworkHandler
import java.io.IOException

class PortForwardingDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi
) {

    private suspend fun callPortForwardingApi(params: HashMap<String, Any>): Result<PortForwardingModel> {
        // An empty uuid, such as the empty string the repository passes for a null one, throws
        // here before dialerApi is called.
        if ((params["uuid"] as String).isEmpty())
            throw IllegalArgumentException("uuid cannot be empty")
        return dialerApi.portForwarding(params).toResult()
    }

    suspend fun portForwarding(uuid: String, username: String, addOnStatus: String): Result<PortForwardingModel> {
        return if (networkHandler.isConnected())
            execute(
                {
                    callPortForwardingApi(
                        ApiParams.portForwardingParams(
                            uuid, username, addOnStatus
                        )
                    )
                },
                context.getString(R.string.default_error_message)
            )
        else
            Result.Error(
                IOException(context.getString(R.string.no_internet_connection))
            )
    }

}
