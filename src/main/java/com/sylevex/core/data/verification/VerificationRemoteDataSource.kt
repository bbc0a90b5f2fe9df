/*
 * Sends email-verification requests for the app. resendCode and verifyEmail first check
 * connectivity, then build their parameters through ApiParams and run the matching private API
 * call inside ApiCallWrapper.execute with a shared request-error message. When offline, they
 * return Result.Error wrapping an IOException and never call the API. The private helpers reject
 * an empty email before calling DialerApi and convert its response with toResult.
 */
package com.sylevex.core.data.verification

import android.content.Context
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import network.NetworkHandler
import apicall.ApiCallWrapper
import com.sylevex.core.util.toResult
import java.io.IOException

class VerificationRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi
) {
    private suspend fun resendCodeApi(params: java.util.HashMap<String, Any>): Result<Any> {
        // The cast throws if the email entry is absent or not a String, and an empty string throws
        // IllegalArgumentException.
        val email: String = params["email"] as String
        if (email.isEmpty()) {
            throw IllegalArgumentException("email cannot be empty")
        }
        return dialerApi.resendVerificationCode(params).toResult()
    }

    private suspend fun callVerifyEmailApi(params: HashMap<String, Any>): Result<Any> {
        val email: String = params["email"] as String
        if (email.isEmpty()) {
            throw IllegalArgumentException("email cannot be empty")
        }
        return dialerApi.verifyEmail(params).toResult()
    }

    suspend fun resendCode(email: String): Result<Any> {
        return if (networkHandler.isOnline()) {
            // The error text is resolved from resources before the call and handed to
            // ApiCallWrapper.execute.
            val errorMessage = context.getString(R.string.txt_error_request_error)
            ApiCallWrapper.execute(
                { this.resendCodeApi(ApiParams.resendCodeParams(email)) },
                errorMessage = errorMessage
            )
        } else {
            // The offline path returns an error at once, and no request is made.
            Result.Error(IOException(context.getString(R.string.txt_error_please_check_internet)))
        }
    }


    suspend fun verifyEmail(email: String, code: String): Result<Any> {
        return if (networkHandler.isOnline()) {
            val errorMessage = context.getString(R.string.txt_error_request_error)
            ApiCallWrapper.execute(
                { this.callVerifyEmailApi(ApiParams.verifyEmailParams(email, code)) },
                errorMessage = errorMessage
            )
        } else {
            Result.Error(IOException(context.getString(R.string.txt_error_please_check_internet)))
        }
    }

}
