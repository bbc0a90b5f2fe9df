/*
 * Handles push work for the signed-in user: it registers or deletes the device's push token
 * through the notification repository and reacts to event names sent by the server. Token
 * registration is skipped unless a user is registered. Deletion runs as a coroutine in this
 * object's scope, which pairs a main supervisor scope with the provider's IO dispatcher. A
 * logout-style event deletes the token, clears the session and, one second later, opens the auth
 * screen in a new task.
 */
package app.push

import android.content.Intent
import app.analytics.AnalyticsReporter
import app.auth.profile.UserProfileHandler
import app.session.UserSessionManager
import config.AppSettings
import com.sylevex.App
import com.google.firebase.messaging.FirebaseMessaging
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.data.notification.NotificationRepository
import com.sylevex.ui.auth.AuthActivity
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class PushNotificationMessaging(
    private val notificationRepository: NotificationRepository,
    private val userManager: UserSessionManager,
    analyticsTracker: AnalyticsReporter,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    loginRepository: LoginRepository,
    decryptKey: AppSettings,
    private val userProfileHandler: UserProfileHandler
) : CoroutineScope {

    /**
     * MainScope supplies a supervisor job, and adding the IO dispatcher replaces its main
     * dispatcher, so launches run on IO by default.
     */
    private val scope: CoroutineScope = MainScope() + dispatcherProvider.io
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    suspend fun registerFcmToken(token: String) {
        if (!userManager.hasRegisteredUser()) return
        // The empty onEach and collect only drive the flow to completion, and its emitted values
        // are discarded.
        notificationRepository.createFcmToken(token).onEach { }.collect()
    }



    /** Hands the device's current push token to registerFcmToken. */
    suspend fun updateToken() {
        registerPushTokenCoroutine(FirebaseMessaging.getInstance().token)
    }

    /** Starts on the caller's thread, so the repository reads the customer id before a clearSession that follows. */
    fun deleteFcmToken() {
        launch(dispatcherProvider.io, CoroutineStart.UNDISPATCHED) {
            notificationRepository.deleteFcmToken().collect()
        }
    }

    fun handleNotificationEvent(event: String) {
        when (event) {
            "profile_updated" -> {
                val user = userManager.getLoggedInUser() ?: return
                userManager.persistenceStorage.setTrial(false)
                userProfileHandler.fetchUserProfile(user, true)
            }
            "password_changed", "logout" -> {
                // The call order matters: the delete request must begin before clearSession
                // removes the session data.
                deleteFcmToken()
                userManager.clearSession()
                // A fresh scope, separate from this object's job, starts the navigation on the
                // main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1_000)
                    val intent = Intent(App.instance, AuthActivity::class.java).apply {
                        // NEW_TASK is needed to start an activity from the application context,
                        // and SINGLE_TOP reuses an auth screen that is already on top.
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    App.instance.startActivity(intent)
                }
            }
        }
    }

}

/**
 * Holds the app's push handler: App sets it at start, and the messaging service hands it the
 * pushes it receives.
 */
object Logger {
    lateinit var pushMessaging: PushNotificationMessaging
}
