package app.push

import com.google.android.gms.tasks.Task

internal suspend fun PushNotificationMessaging.registerPushTokenCoroutine(tokenTask: Task<String>) {
    val token = tokenTask.result
    // A null token skips registration and nothing is sent.
    if (token != null) {
        registerFcmToken(token)
    }
}
