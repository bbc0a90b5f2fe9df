package com.sylevex.core.data.migration

import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.util.toResult
import network.NetworkHandler
import apicall.ApiCallWrapper.execute
import java.io.IOException
import java.util.HashMap

class MigrationRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi,
) {
    private suspend fun callMigrateToFAApi(params: HashMap<String, Any>): Result<Any> = dialerApi.migrateToFA(params).toResult()

    /**
     * Offline calls return an IOException error with the connection message and never reach the
     * API. Online calls run through execute with the migrate-specific error message.
     */
    suspend fun migrateToFA(uuid: String): Result<Any> =
        if (networkHandler.isConnected()) {
            execute(
                apiCall = { callMigrateToFAApi(ApiParams.migrateToFAParams(uuid)) },
                errorMessage = context.getString(R.string.error_migrate_failed),
            )
        } else {
            Result.Error(IOException(context.getString(R.string.error_connection)))
        }
}
