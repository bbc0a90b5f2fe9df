package useragent

import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends every request with a User-Agent naming the client, its version, the Android release and
 * the app's package.
 */
class UserAgentInterceptor(context: Context, private val name: String, private val version: String) : Interceptor {
    private val packageName: String = context.packageName

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("User-Agent", "$name/$version (Android ${Build.VERSION.RELEASE}; $packageName)")
            .build()
        return chain.proceed(request)
    }
}
