/*
 * Wraps the remote dialer API calls for login, account info and user profile. Each public suspend
 * method first checks network connectivity. When offline, it returns an error result holding an
 * IOException with a localized message. Otherwise it hands ApiCallWrapper.execute a lambda that
 * builds the request parameters and calls a private helper, plus a loading message. The helpers
 * call DialerApi and convert its response with toResult.
 */
package com.sylevex.core.data.login

import android.content.Context
import apicall.ApiCallWrapper
import com.sylevex.core.R
import com.sylevex.core.api.DialerApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.AccountInfo
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.UserProfileResponse
import com.sylevex.core.model.UserResponse
import com.sylevex.core.util.toResult
import network.NetworkHandler
import app.storage.Storage
import java.io.IOException
import java.util.HashMap

class LoginRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val dialerApi: DialerApi,
    private val encryptedStorage: Storage
) {
    suspend fun getAccountInfo(deviceType: String,username: String): Result<AccountInfo> {
        // Connectivity is read once, up front, so no request is attempted while offline.
        return if (networkHandler.isConnected) {
            ApiCallWrapper.execute(
                {
                    // The parameter map is built inside the lambda, so it is only created if the
                    // wrapper invokes it.
                    callGetAccountInfo(ApiParams.getAccountInfoParams(deviceType,username))
                },
                context.getString(R.string.loading_get_account_info)
            )
        } else {
            Result.Error(IOException(context.getString(R.string.error_no_internet)))
        }
    }

    suspend fun getUserProfile(username: String,uuid:String): Result<UserProfileResponse> {
        return if (networkHandler.isConnected) {
            ApiCallWrapper.execute(
                {
                    callGetProfileApi(ApiParams.paramsWithUserNameAndUUID(uuid,username))
                },
                context.getString(R.string.loading_user_profile)
            )
        } else {
            Result.Error(IOException(context.getString(R.string.error_no_internet)))
        }
    }

    suspend fun login(username: String, password: String): Result<UserResponse> {
        return if (networkHandler.isConnected) {
            ApiCallWrapper.execute(
                {
                    callLoginApi(ApiParams.loginParams(username, password))
                },
                context.getString(R.string.loading_get_account_info)
            )
        } else {
            Result.Error(IOException(context.getString(R.string.error_no_internet)))
        }
    }

    private suspend fun callLoginApi(params: HashMap<String, Any>): Result<UserResponse> {
        // The cast throws if the map holds no String under the username key. An empty username
        // throws IllegalArgumentException before any request is sent.
        if ((params["username"] as String).isEmpty()) {
            throw IllegalArgumentException("sUserName cannot be empty")
        }
        return dialerApi.login(params).toResult()
    }

    private suspend fun callGetAccountInfo(params: HashMap<String, Any>): Result<AccountInfo> {
        // Same guard as in callLoginApi, applied to the account-info parameters.
        if ((params["username"] as String).isEmpty()) {
            throw IllegalArgumentException("username cannot be empty")
        }
        return dialerApi.getAccountInfo(params).toResult()
    }

    private suspend fun callGetProfileApi(params: HashMap<String, Any>): Result<UserProfileResponse> {
        // Unlike the other helpers, no parameter is checked before the request.
        return dialerApi.getProfile(params).toResult()
    }

}
