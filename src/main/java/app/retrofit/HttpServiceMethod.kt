/*
 * Turns one service method call into either a plain returned value or a suspending result. invoke
 * wraps the factories, converter, instance and arguments in a RequestInvocation and hands it to
 * the subclass's invokeCall. CallMethod returns the adapter's output directly. The two suspend
 * variants adapt it to a Call, start a suspending block on the caller's continuation, and return
 * either the result or COROUTINE_SUSPENDED. Exceptions raised while starting that block are
 * rerouted through dispatchException, so they reach the caller through the continuation.
 */
package app.retrofit

import app.callbacks.BindingSession
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.CallAdapter
import retrofit2.Converter

abstract class HttpServiceMethod<ResponseT, ReturnT>(
    @JvmField val requestFactory: RequestFactory,
    @JvmField val callAdapterFactory: okhttp3.Call.Factory,
    @JvmField val responseConverter: Converter<okhttp3.ResponseBody, ResponseT>
) : ServiceMethod<ReturnT>() {
    /**
     * The unchecked cast binds invokeCall's Any? result to ReturnT. For the suspend variants
     * ReturnT is Any?, which lets COROUTINE_SUSPENDED pass as a return value.
     */
    @Suppress("UNCHECKED_CAST")
    final override fun invoke(instance: Any?, args: Array<Any?>): ReturnT =
        invokeCall(
            RequestInvocation(
                requestFactory,
                instance,
                args,
                callAdapterFactory,
                responseConverter
            ),
            args
        ) as ReturnT

    abstract fun invokeCall(
        invocation: RequestInvocation<ResponseT>,
        args: Array<Any?>
    ): Any?

    class CallMethod<ResponseT, ReturnT>(
        requestFactory: RequestFactory,
        callAdapterFactory: okhttp3.Call.Factory,
        responseConverter: Converter<okhttp3.ResponseBody, ResponseT>,
        @JvmField val callAdapter: CallAdapter<ResponseT, ReturnT>
    ) :
        HttpServiceMethod<ResponseT, ReturnT>(
            requestFactory,
            callAdapterFactory,
            responseConverter
        ) {
        override fun invokeCall(invocation: RequestInvocation<ResponseT>, args: Array<Any?>): Any? {
            return callAdapter.adapt(invocation)
        }
    }

    class SuspendCallMethod<ResponseT>(
        requestFactory: RequestFactory,
        callAdapterFactory: okhttp3.Call.Factory,
        responseConverter: Converter<okhttp3.ResponseBody, ResponseT>,
        @JvmField val callAdapter: CallAdapter<ResponseT, retrofit2.Call<ResponseT>>
    ) :
        HttpServiceMethod<ResponseT, Any?>(
            requestFactory,
            callAdapterFactory,
            responseConverter
        ) {
        @Suppress("UNCHECKED_CAST")
        override fun invokeCall(invocation: RequestInvocation<ResponseT>, args: Array<Any?>): Any? {
            // adapt and the continuation cast sit outside the try, so a failure in either is
            // thrown straight from invokeCall rather than delivered through the continuation.
            val call = callAdapter.adapt(invocation)
            // The caller's continuation is passed as the last argument.
            val continuation = args[args.size - 1] as Continuation<Any?>
            return try {
                val block: suspend () -> Any? = {
                    suspendCancellableCoroutine { cont ->
                        cont.invokeOnCancellation { call.cancel() }
                        call.enqueue(BindingSession(cont))
                    }
                }
                // Runs the block on the current thread without dispatch. It returns
                // COROUTINE_SUSPENDED while the enqueued call is pending, and BindingSession is
                // given cont for the later resumption.
                block.startCoroutineUninterceptedOrReturn(continuation)
            } catch (e: Exception) {
                // Instead of throwing, the exception is handed to dispatchException, which
                // suspends and later resumes the caller's continuation with it.
                // COROUTINE_SUSPENDED tells the caller to wait for that resumption.
                val failure: suspend () -> Nothing = { dispatchException(e) }
                failure.startCoroutineUninterceptedOrReturn(continuation)
                COROUTINE_SUSPENDED
            }
        }
    }

    class SuspendNullableMethod<ResponseT>(
        requestFactory: RequestFactory,
        callAdapterFactory: okhttp3.Call.Factory,
        responseConverter: Converter<okhttp3.ResponseBody, ResponseT>,
        @JvmField val callAdapter: CallAdapter<ResponseT, retrofit2.Call<ResponseT>>,
        @JvmField val nullable: Boolean
    ) :
        HttpServiceMethod<ResponseT, Any?>(
            requestFactory,
            callAdapterFactory,
            responseConverter
        ) {
        @Suppress("UNCHECKED_CAST")
        override fun invokeCall(invocation: RequestInvocation<ResponseT>, args: Array<Any?>): Any? {
            val call = callAdapter.adapt(invocation)
            // The caller's continuation is passed as the last argument.
            val continuation = args[args.size - 1] as Continuation<Any?>
            return try {
                // When nullable is true, awaitUnit is used, so a 2xx response with no body yields
                // null. Otherwise await is used, and the same response fails with
                // KotlinNullPointerException.
                if (nullable) {
                    val block: suspend () -> Any? = { awaitUnit(call as retrofit2.Call<Unit?>) }
                    block.startCoroutineUninterceptedOrReturn(continuation)
                } else {
                    val block: suspend () -> Any? = { await(call as retrofit2.Call<Any>) }
                    block.startCoroutineUninterceptedOrReturn(continuation)
                }
            } catch (e: VirtualMachineError) {
                throw e
            } catch (e: ThreadDeath) {
                throw e
            } catch (e: LinkageError) {
                throw e
            } catch (e: Throwable) {
                val failure: suspend () -> Nothing = { dispatchException(e) }
                failure.startCoroutineUninterceptedOrReturn(continuation)
                COROUTINE_SUSPENDED
            }
        }
    }
}
