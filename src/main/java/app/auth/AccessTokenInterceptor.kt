package app.auth

import android.content.Context
import com.sylevex.core.api.Result
import com.sylevex.core.data.authenticate.oauth.AccessTokenRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the OAuth access token on each API gateway request: the signed-in user's, else the app's own
 * (client credentials, kept until the gateway refuses it), so the calls made before signing in (the
 * store's plans) are let in.
 */
class AccessTokenInterceptor(context: Context, private val accessTokenRepository: AccessTokenRepository) : Interceptor {
    private var clientToken: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = (accessTokenRepository.getAccessToken() as? Result.Success)?.data?.takeIf { it.isNotEmpty() }
            ?: synchronized(this) { clientToken ?: accessTokenRepository.getClientAccessToken().also { clientToken = it } }
        if (token.isNullOrEmpty()) return chain.proceed(chain.request())
        val response = chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        if (response.code == 401) synchronized(this) { if (token == clientToken) clientToken = null }
        return response
    }
}
