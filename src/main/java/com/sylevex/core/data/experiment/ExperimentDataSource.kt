/*
 * Fetches a user's experiment assignments from the dialer API and reports the outcome as a Result.
 * getUserExperiments checks connectivity first. When offline, it returns an error wrapping an
 * IOException with a localized message. Otherwise it builds the parameters from uuid and user name
 * and runs the private call through execute, passing a localized fallback error message.
 */
package com.sylevex.core.data.experiment

import apicall.ApiCallWrapper.execute
import network.NetworkHandler
import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.ExperimentResponse
import com.sylevex.core.util.toResult
import java.io.IOException

public class ExperimentDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi,
) {
    private suspend fun callGetExperimentsApi(params: HashMap<String, Any>): Result<ExperimentResponse> {
        // The cast throws if "uuid" is missing or not a String, and an empty uuid fails require
        // with an IllegalArgumentException before any request is sent.
        require((params["uuid"] as String).isNotEmpty()) { "uuid cannot be empty" }
        val response = dialerApi.userExperiment(
            params = params,
        )
        return response.toResult()
    }

    public suspend fun getUserExperiments(
        userName: String,
        uuid: String,
    ): Result<ExperimentResponse> {
        return if (networkHandler.isConnected()) {
            execute(
                apiCall = {
                    callGetExperimentsApi(ApiParams.paramsWithUserNameAndUUID(uuid, userName))
                },
                errorMessage = context.getString(R.string.core_network_data_retrieval_error),
            )
        } else {
            Result.Error(
                IOException(
                    context.getString(R.string.core_network_check_connection)
                )
            )
        }
    }
}
