package app.retrofit

import kotlin.KotlinNullPointerException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

// Suspends and rethrows the exception from a dispatched task.
suspend fun dispatchException(e: Throwable): Nothing {
    // This always suspends. The resume happens only inside the Runnable passed with the
    // continuation's context, never on the caller's frame.
    suspendCoroutineUninterceptedOrReturn<Nothing> { continuation ->
        V7.P_2.a.k0(continuation.context, Runnable {
            // intercepted() makes the resume go through the context's dispatcher.
            continuation.intercepted().resumeWithException(e)
        })
        COROUTINE_SUSPENDED
    }
}

suspend fun <T : Any> await(call: ApiCall<T>): T =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : ApiCallback<T> {
            override fun onFailure(call: ApiCall<T>, e: Throwable) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: ApiCall<T>, response: ApiResponse<T>) {
                val body = response.body
                // When N is false, the response ends as an HttpException whatever the body holds.
                if (response.rawResponse.N) {
                    if (body == null) {
                        val request = call.request()
                        val type = Invocation::class
                        // The !! throws if request.e holds no Invocation entry, so that entry is
                        // required here.
                        val invocation = type.java.cast(request.e[type])!!
                        val e = KotlinNullPointerException(
                            "Response from " +
                                    invocation.service.name +
                                    '.' +
                                    invocation.method.name +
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
 * This matches await, except that a null body on the N path resumes with null instead of failing.
 */
suspend fun <T : Any> awaitUnit(call: ApiCall<T?>): T? =
    suspendCancellableCoroutine { cont ->
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(object : ApiCallback<T?> {
            override fun onFailure(call: ApiCall<T?>, e: Throwable) {
                cont.resumeWithException(e)
            }

            override fun onResponse(call: ApiCall<T?>, response: ApiResponse<T?>) {
                val body = response.body
                if (response.rawResponse.N) {
                    cont.resume(body)
                } else {
                    cont.resumeWithException(HttpException(response))
                }
            }
        })
    }
