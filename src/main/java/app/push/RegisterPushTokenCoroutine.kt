package app.push

import app.response.Response

internal suspend fun PushNotificationMessaging.registerPushTokenCoroutine(tokenTask: Response<String>) {
    val token = tokenTask.getToken()
    // A null token skips registration and nothing is sent.
    if (token != null) {
        registerFcmToken(token)
    }
}
