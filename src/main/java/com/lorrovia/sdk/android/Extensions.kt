/*
 * Coroutine helpers that either repeat an action at a fixed interval or run a callback once after
 * a delay. Both check isActive, so cancellation stops them.
 */
package com.lorrovia.sdk.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

fun CoroutineScope.launchPeriodicAsync(
    repeatMillis: Long,
    action: () -> Unit
) = async {
    // A zero or negative interval runs the action once. Otherwise it runs, then waits, so 1000
    // runs at about 0s, 1s, 2s.
    if (repeatMillis > 0) {
        while (this.isActive) {
            action.invoke()
            delay(repeatMillis)
        }
    } else {
        action.invoke()
    }
}

fun CoroutineScope.scheduleTaskWithDelay(
    delayMillis: Long,
    onWakeup: () -> Unit
) = launch {
    if (delayMillis > 0 && this.isActive) {
        delay(delayMillis)
    }
    if (this.isActive) {
        onWakeup.invoke()
    }
}
