/*
 * OkHttp calls authenticate after a 401. A refresh that is not Success returns null, which leaves
 * the 401 as the final response.
 */
package app.auth

import com.sylevex.core.api.Result
import com.sylevex.core.data.authenticate.oauth.AccessTokenRepository
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/** Answers the gateway's 401 with a refreshed access token, once per request. */
class AccessTokenAuthenticator(private val accessTokenRepository: AccessTokenRepository) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // A prior response marks a retry already made, so returning null ends the attempts instead
        // of looping.
        if (response.priorResponse != null) return null
        val token = (accessTokenRepository.getRefreshedAccessToken() as? Result.Success)?.data ?: return null
        return response.request.newBuilder().header("Authorization", "Bearer $token").build()
    }
}
