/*
 * Bridges Retrofit's callback-based Call into coroutine suspension. await and awaitUnit each
 * enqueue the call, cancel it when the waiting coroutine is cancelled, and resume with the body or
 * an exception. They differ only in how a successful response with no body is treated.
 * dispatchException lets a caller deliver an exception through a continuation after a dispatch,
 * rather than throwing it on the spot.
 */
package app.retrofit

import kotlin.KotlinNullPointerException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

// Suspends and rethrows the exception from a dispatched task.
suspend fun dispatchException(e: Throwable): Nothing {
    // The block returns COROUTINE_SUSPENDED, so the caller always suspends. The posted Runnable
    // later resumes it with e, and because the continuation is intercepted, the exception arrives
    // on the caller's own dispatcher.
    suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(e)
        })
        COROUTINE_SUSPENDED
    }
}

suspend fun <T : Any> await(call: Call<T>): T =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, e: Throwable) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                val body = response.body()
                // When the response is not successful, it ends as an HttpException whatever the body holds.
                if (response.isSuccessful) {
                    if (body == null) {
                        // A 2xx response with no body cannot satisfy the non-null T. It fails with
                        // a KotlinNullPointerException whose message names the service interface
                        // and method, both read from the request's Invocation tag.
                        val request = call.request()
                        val type = Invocation::class
                        // The !! throws if the request holds no Invocation tag, so that entry is
                        // required here.
                        val invocation = type.java.cast(request.tag(type.java))!!
                        val e = KotlinNullPointerException(
                            "Response from " +
                                    invocation.service().name +
                                    '.' +
                                    invocation.method().name +
                                    " was null but response body type was declared as non-null"
                        )
                        cont.resumeWithException(e)
                    } else {
                        cont.resume(body)
                    }
                } else {
                    cont.resumeWithException(HttpException(response))
                }
            }
        })
    }

/**
 * This matches await, except that a null body on the successful path resumes with null instead of failing.
 */
suspend fun <T : Any> awaitUnit(call: Call<T?>): T? =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : Callback<T?> {
            override fun onFailure(call: Call<T?>, e: Throwable) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: Call<T?>, response: Response<T?>) {
                val body = response.body()
                if (response.isSuccessful) {
                    cont.resume(body)
                } else {
                    cont.resumeWithException(HttpException(response))
                }
            }
        })
    }
