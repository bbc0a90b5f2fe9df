/*
 * Bridges a Play services Task into a coroutine that suspends until the task completes. It then
 * registers a non-null token, or resumes with the task's failure.
 */
package app.push

import com.google.android.gms.tasks.Task
import kotlin.coroutines.suspendCoroutine

private suspend fun <T> Task<T>.awaitCompletion(): T = suspendCoroutine { cont ->
    addOnCompleteListener { completed -> cont.resumeWith(runCatching { completed.result }) }
}

internal suspend fun PushNotificationMessaging.registerPushTokenCoroutine(tokenTask: Task<String>) {
    val token = tokenTask.awaitCompletion()
    if (token != null) {
        registerFcmToken(token)
    }
}
