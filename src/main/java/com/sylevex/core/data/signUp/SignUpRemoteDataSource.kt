/*
 * Signs a user up through the remote dialer API. signUp returns an IOException error straight away
 * when offline; otherwise it builds the request parameters and passes the API call to execute
 * together with the unable-to-process message. callSignUpApi checks the email entry, calls the API
 * and turns the response into a Result.
 */
package com.sylevex.core.data.signUp

import network.NetworkHandler
import apicall.ApiCallWrapper.execute
import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.SignUpResponse
import com.sylevex.core.util.toResult
import java.io.IOException

internal class SignUpRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi,
) {
    private suspend fun callSignUpApi(params: HashMap<String, Any>): Result<SignUpResponse> {
        // An empty email entry makes require throw IllegalArgumentException before any request is
        // sent.
        require((params["email"] as String).isNotEmpty()) { "email cannot be empty" }
        val response = dialerApi.signUp(params)
        return response.toResult()
    }

    suspend fun signUp(email: String, isEmailVerified: Boolean): Result<SignUpResponse> = when {
        networkHandler.isConnected() -> execute(
            {
                val params = ApiParams.signUpParams(username = email, isEmailVerified = isEmailVerified)
                callSignUpApi(params)
            },
            context.getString(R.string.unable_to_process_the_request),
        )
        else -> Result.Error(IOException(context.getString(R.string.there_is_no_internet_connection)))
    }
}
