/*
 * Fetches tokens from the auth server with blocking Retrofit calls, so both public methods hold
 * the calling thread until the server answers. getRefreshToken checks connectivity, reads the
 * stored refresh token from the local data source and passes it with a realm to
 * callAuthRefreshTokenApi, which turns the HTTP outcome into Result.Success or a Result.Error
 * holding an ApiException or NetworkException. getClientAccessToken requests a client token the
 * same way and returns null on any failure.
 */
package com.sylevex.core.data.authenticate.oauth

import android.content.Context
import network.NetworkHandler
import com.sylevex.core.R
import com.sylevex.core.api.AuthApi
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.GetAccessTokenApiResponse
import com.sylevex.core.util.ApiException
import com.sylevex.core.util.NetworkException
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class AccessTokenRemoteDataSource(
    private val context: Context,
    private val networkHandler: NetworkHandler,
    private val authApi: AuthApi,
    private val accessTokenLocalDataSource: AccessTokenLocalDataSource
) {

    /**
     * A 400 is read as a JSON error body, any other non-2xx code becomes a NetworkException
     * carrying the code and status text, and a 2xx with no body becomes an ApiException. Example:
     * a 400 whose body is {"error_description":"invalid_grant"} with no response_code gives
     * ApiException("invalid_grant", 400).
     */
    private fun callAuthRefreshTokenApi(params: HashMap<String, Any>): Result<GetAccessTokenApiResponse> {
        val call = authApi.authRefreshToken(params = params)
        val strResponse = call.execute()
        val rawResponse: Response = strResponse.raw()
        val rawResponseSucceed: Boolean = rawResponse.isSuccessful
        val rawResponseCode: Int = rawResponse.code
        val rawResponseMessage: String = rawResponse.message
        if (!rawResponseSucceed) {
            when (rawResponseCode) {
                400 -> {
                    return try {
                        val response = strResponse.errorBody()?.string() ?: ""
                        // An error body that is not JSON makes JSONObject throw, which falls to
                        // the catch below and yields the generic NetworkException.
                        val jsonObject = JSONObject(response)
                        val errorMessage = if (jsonObject.has("error_description")) {
                            jsonObject.getString("error_description")
                        } else {
                            ""
                        }
                        // A response_code field in the body replaces the HTTP status as the
                        // ApiException code.
                        val errorCode = if (jsonObject.has("response_code")) {
                            jsonObject.getInt("response_code")
                        } else {
                            rawResponseCode
                        }
                        val exception = ApiException(errorMessage, errorCode)
                        Result.Error(exception)
                    } catch (e: Exception) {
                        val errMsg = "Something went wrong, Please try again later or contact support: $rawResponseCode $rawResponseMessage"
                        val exception = NetworkException(errMsg)
                        Result.Error(exception)
                    }
                }
                else -> {
                    val errMsg =
                        "Something went wrong, Please try again later or contact support: $rawResponseCode $rawResponseMessage"
                    val exception = NetworkException(errMsg)
                    return Result.Error(exception)
                }
            }
        }
        val body = strResponse.body()
        return if (body != null) {
            Result.Success(body)
        } else {
            val exception = ApiException(rawResponseMessage, rawResponseCode)
            Result.Error(exception)
        }
    }

    fun getRefreshToken(
        realm: String
    ): Result<GetAccessTokenApiResponse> {
        // When offline, no call is made and the result is an IOException with the localized
        // no-internet text.
        return if (networkHandler.isConnected()) {
            val errorMsg = context.getString(R.string.something_went_wrong)
            // Any exception from reading the stored token or from the blocking call is wrapped in
            // an IOException with the generic localized message, keeping the original as its
            // cause.
            try {
                val refreshToken = accessTokenLocalDataSource.getRefreshAccessToken()
                callAuthRefreshTokenApi(params = ApiParams.refreshTokenParams(refreshToken?.refreshToken.toString(), realm))
            } catch (e: Exception) {
                e.printStackTrace()
                Result.Error(IOException(errorMsg, e))
            }
        } else
            Result.Error(IOException(context.getString(R.string.no_internet_error)))
    }

    /** The app's own gateway token (OAuth client credentials), for calls made before anyone signs in; null when none is had. */
    fun getClientAccessToken(): String? = if (networkHandler.isConnected()) {
        // A non-2xx response has a null body, so it yields null just as a thrown exception or
        // being offline does.
        try {
            authApi.authTokenSync(ApiParams.accessTokenDialerParams("dialer")).execute().body()?.accessToken
        } catch (e: Exception) {
            null
        }
    } else null
}
