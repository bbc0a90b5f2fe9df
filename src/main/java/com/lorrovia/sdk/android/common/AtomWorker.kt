/*
 * Runs user generation after a delay as a debounce: each new request cancels any pending one
 * before launching again. Work runs on the Default dispatcher. Because the scope uses a
 * SupervisorJob, one failed block leaves the scope usable for later requests.
 */
package com.lorrovia.sdk.android.common

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AtomWorker {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private var generateUserJob: Job? = null

    /**
     * Synchronized so the cancel-and-replace of generateUserJob cannot interleave between two
     * callers.
     */
    @Synchronized
    fun scheduleGenerateUser(delayMillis: Long, block: suspend () -> Unit) {
        generateUserJob?.cancel()
        generateUserJob = scope.launch {
            try {
                delay(delayMillis)
                block()
            } catch (e: CancellationException) {
                // cancelled when rescheduled
            } catch (e: Throwable) {
                // Errors other than cancellation are printed and not rethrown, so a failing block
                // never reaches the scope.
                e.printStackTrace()
            }
        }
    }
}
