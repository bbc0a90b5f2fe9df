/*
 * Fetches a FirestoreToken from DialerApi, checking connectivity first. When offline it returns an
 * IOException-based error and makes no network call. When connected, the request runs through
 * ApiCallWrapper.execute along with a string-resource error message, and its parameters are built
 * from the uuid and username.
 */
package com.sylevex.core.data.firestoretoken

import android.content.Context
import apicall.ApiCallWrapper
import network.NetworkHandler
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.FirestoreToken
import com.sylevex.core.util.toResult
import java.io.IOException

class FirestoreTokenRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi,
) {
    private suspend fun callFirestoreTokenApi(
        params: HashMap<String, Any>
    ): Result<FirestoreToken> {
        val uuid = params["uuid"] as String

        // An empty uuid throws here, before the API is called; the throw happens inside the block
        // handed to ApiCallWrapper.execute.
        if (uuid.isEmpty()) throw IllegalArgumentException("uuid cannot be empty")

        return dialerApi.firestoreToken(params).toResult()
    }
    suspend fun getFirestoreToken(uuid: String, username: String): Result<FirestoreToken> {
        return when (networkHandler.isConnected) {
            true -> ApiCallWrapper.execute({
                callFirestoreTokenApi(ApiParams.paramsWithUserNameAndUUID(uuid, username))
            }, context.getString(R.string.error_get_firestore_token))
            false -> Result.Error(IOException(context.getString(R.string.error_no_connection)))
        }
    }
}
