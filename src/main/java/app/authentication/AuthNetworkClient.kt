/*
 * Requests an access token with a POST to the given URL, using a secret grant or, when a refresh
 * token is passed, a refresh grant. A successful response has its token fields encrypted before it
 * is returned. A missing header or any non-success result becomes an AtomException.
 */
package app.authentication

import android.content.Context
import app.core.ApiNetworkClient
import app.core.TokenCrypto
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.iNetwork.IAuthenticationNetwork
import com.lorrovia.core.iNetwork.IBaseNetwork.RequestType
import com.lorrovia.core.models.AccessToken
import java.io.IOException

class AuthNetworkClient(context: Context) : ApiNetworkClient(context), IAuthenticationNetwork {
    override lateinit var apiUrl: String
    override var apiRequestType: RequestType = RequestType.POST

    @Throws(AtomException::class, IOException::class)
    private suspend fun authenticate(secretKey: String, refreshToken: String? = null): AccessToken {
        // Without a refresh token only secretKey and grantType=secret are sent; with one,
        // grantType becomes refresh and refreshToken is added.
        val params = linkedMapOf("secretKey" to secretKey, "grantType" to "secret")

        // if it is a refresh, overide the parameters to include the refresh token
        refreshToken?.let {
            params["grantType"] = "refresh"
            params["refreshToken"] = it
        }

        val apiResponse = requestFromServerForAccessToken(apiUrl, params, hashMapOf())

        val responseHeader =
            apiResponse.header ?: throw AtomException(
                errorCode = 5081,
                "Header is null"
            )

        // If the code matches but the body is null, control falls through and throws with the
        // success code and header message.
        if (responseHeader.code == apiSuccessCode) {
            apiResponse.body?.let {
                // Fields are encrypted in place on the response body, so the returned token holds
                // only encrypted values.
                it.accessToken = it.accessToken?.let { token ->
                    TokenCrypto.encrypt(token)
                }

                it.refreshToken = it.refreshToken?.let { token ->
                    TokenCrypto.encrypt(token)
                }

                it.resellerUid = it.resellerUid?.let { token ->
                    TokenCrypto.encrypt(token)
                }

                return it
            }
        }

        // fall back to unable to complete authentication error message
        throw AtomException(
            errorCode = responseHeader.code,
            errorMessage = responseHeader.message ?: ""
        )
    }

    @Throws(AtomException::class, IOException::class)
    override suspend fun getAccessToken(url: String, secretKey: String, refreshToken: String?): AccessToken {
        // The lateinit apiUrl must be set here before authenticate reads it.
        this.apiUrl = url
        return authenticate(secretKey, refreshToken)
    }
}
