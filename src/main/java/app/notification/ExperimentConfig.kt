/*
 * Registers the signed-in user for notification-center messages after login. The repository call
 * runs in a new coroutine on the IO dispatcher, so this method returns at once, and the callback
 * is handed on to the repository unchanged.
 */
package app.notification

import app.analytics.AnalyticsReporter
import app.session.UserSessionManager
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.notification.NotificationRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The signed-in user's push registration with the server, done after a login. */
class ExperimentConfig(
    private val notificationRepository: NotificationRepository,
    private val userManager: UserSessionManager,
    private val analytics: AnalyticsReporter,
    private val dispatcherProvider: CoroutinesDispatcherProvider
) {
    fun registerTokenToServerPostLogin(callback: () -> Unit) {
        // Each call builds its own scope that nothing keeps or cancels, so the launched work is
        // not tied to any screen's lifetime.
        CoroutineScope(SupervisorJob() + dispatcherProvider.io).launch {
            notificationRepository.registerFirestoreForNotificationCenter(callback)
        }
    }
}
