package com.app.push.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.push.Logger

/**
 * MessagingService is a class that extends FirebaseMessagingService.
 * It is used to receive messages from FCM.
 */
class MessagingService : FirebaseMessagingService() {

    /**
     * onMessageReceived is a method that is called when a message is received from FCM.
     * It checks if the message has data and if it has an action.
     * It then handles the notification event based on the action.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Only data messages with an "action" key are handled. Any action value other than the
        // three below matches no branch and has no effect.
        if (remoteMessage.data.isNotEmpty() && remoteMessage.data.containsKey("action")) {
            try {
                when (remoteMessage.data["action"]) {
                    "password_changed" -> Logger.pushMessaging.handleNotificationEvent("password_changed")
                    "profile_updated" -> Logger.pushMessaging.handleNotificationEvent("profile_updated")
                    "logout" -> Logger.pushMessaging.handleNotificationEvent("logout")
                }
            } catch (e: Exception) {
                // Exceptions from the handler are caught and not rethrown, so a failing event
                // never escapes the service.
                e.message
            }
        }
    }

    /**
     * onNewToken is a method that is called when a new token is generated for the device.
     * It takes the token as a parameter and does nothing with it.
     */
    override fun onNewToken(token: String) {}
}
