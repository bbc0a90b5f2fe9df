package app.flow

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Suspends until the channel is closed, then invokes [block].
 * Must be called from the producer's own coroutine.
 */
public suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
    // The producer coroutine is itself the Job, so any other context would wait outside the
    // producer.
    check(kotlin.coroutines.coroutineContext[Job] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // Runs on channel close and also on cancellation.
        block()
    }
}
