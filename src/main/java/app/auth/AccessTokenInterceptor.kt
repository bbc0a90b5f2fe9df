package app.auth

import android.content.Context
import com.sylevex.core.api.Result
import com.sylevex.core.data.authenticate.oauth.AccessTokenRepository
import okhttp3.Interceptor
import okhttp3.Response

/** Puts the OAuth access token on each API gateway request; with no token held, a client-credentials one. */
class AccessTokenInterceptor(context: Context, private val accessTokenRepository: AccessTokenRepository) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = (accessTokenRepository.getAccessToken() as? Result.Success)?.data?.takeIf { it.isNotEmpty() }
            ?: accessTokenRepository.getClientAccessToken()
        if (token.isNullOrEmpty()) return chain.proceed(chain.request())
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }
}
