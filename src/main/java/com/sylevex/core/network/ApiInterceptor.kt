/*
 * Watches every HTTP response passing through the client and reports failed ones to analytics
 * without altering them. The body is read from a copy of OkHttp's buffer and parsed as an
 * Envelope. For non-success status codes an ApiFailure event is sent with the raw text, the
 * envelope header's message and code, the HTTP status, the host and the path. Errors while reading
 * or parsing are printed and swallowed, so the original response still goes back to the caller.
 */
package com.sylevex.core.network

import app.analytics.AnalyticsReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.api.Envelope
import app.analytics.event.AppEvent
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealInterceptorChain
import java.nio.charset.StandardCharsets

class ApiInterceptor(
    private val analyticsTracker: AnalyticsReporter,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain as RealInterceptorChain
        val request = realChain.request()
        val response = realChain.proceed(request)
        var rawJson: String? = null

        val responseBody = response.body
        try {
            val contentType = responseBody?.contentType()
            val charset =
                contentType?.charset(StandardCharsets.UTF_8)
                    ?: StandardCharsets.UTF_8
            val source = responseBody?.source()
            // Asking for Long.MAX_VALUE bytes pulls the entire body into the source's buffer, and
            // cloning it below leaves that buffer unread so later consumers still get the full
            // body.
            source?.request(Long.MAX_VALUE) // Preload the whole body.
            val buffer = source?.buffer
            rawJson = buffer?.clone()?.readString(charset) ?: ""

            val gson = Gson()
            val type = object : TypeToken<Envelope<Any>>() {}.type
            val genericResponse = gson.fromJson<Envelope<Any>>(rawJson, type)
            // Path segments are joined with "/" and have no leading slash, so /v1/user/info is
            // reported as v1/user/info.
            if (!response.isSuccessful) {
                val url = request.url
                analyticsTracker.analytics.track(
                    AppEvent.ApiFailure(
                        rawJson,
                        genericResponse.header.message,
                        genericResponse.header.code,
                        response.code,
                        url.host,
                        url.pathSegments.joinToString("/"),
                    ),
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return response
    }
}
