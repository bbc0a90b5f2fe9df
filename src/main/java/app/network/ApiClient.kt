/*
 * Builds one Retrofit INetworkApi over an OkHttp client with 60-second connect, read and write
 * timeouts and a user-agent interceptor. Two suspending wrappers issue GET and POST calls through
 * it and await the deferred result. Coroutine cancellation passes through unchanged, and every
 * other exception becomes AtomAPIException code 1003.
 */
package app.network

import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.iNetwork.INetworkApi
import android.content.Context
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import useragent.UserAgentInterceptor

class ApiClient(context: Context) {

    val api: INetworkApi

    init {
        val okHttpBuilder = OkHttpClient().newBuilder().apply {
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            addInterceptor(
                UserAgentInterceptor(
                    context,
                    "Core",
                    "1.20.4"
                )
            )
        }

        // Retrofit needs a base URL at build time. CoroutineCallAdapterFactory lets the interface
        // methods return Deferred values, which the wrappers then await.
        api = Retrofit
            .Builder()
            .baseUrl("http://google.com")
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(okHttpBuilder.build())
            .build()
            .create(INetworkApi::class.java)
    }

    @Throws(AtomAPIException::class)
    suspend fun getRequest(
        url: String,
        params: LinkedHashMap<String, String>?,
        header: HashMap<String, String>
    ): Response<ResponseBody> {
        // Every exception from the call or from await, other than cancellation, becomes AtomAPIException
        // code 1003, with the original kept as the cause, so callers catch one type.
        return try {
            api.callGetRequest(url, params, header).await()
        } catch (e: CancellationException) {
            // This is rethrown as is, so cancelling the caller's coroutine is never reported as a
            // web client error.
            throw e
        } catch (e: Exception) {
            throw AtomAPIException(
                1003,
                "Web client exception",
                e
            )
        }
    }

    @Throws(AtomAPIException::class)
    suspend fun postRequest(url: String, params: LinkedHashMap<String, String>?): Response<ResponseBody> {
        return try {
            // This uses the same exception mapping as getRequest, but it sends no headers.
            api.callPostRequest(url, params).await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw AtomAPIException(
                1003,
                "Web client exception",
                e
            )
        }
    }
}
