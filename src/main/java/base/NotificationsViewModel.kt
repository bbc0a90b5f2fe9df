package base

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.notification.NotificationRepository
import com.sylevex.core.model.NotificationData
import com.sylevex.ui.dashboard.NotificationResult

/** The notification centre's view model: loads the notifications and hands their results to the screen. */
class NotificationsViewModel(
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val notificationHelper: NotificationHelper,
    override val analytics: AnalyticsReporter,
    private val notificationRepository: NotificationRepository,
    val dispatchers: CoroutinesDispatcherProvider
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
    val notifications = MutableLiveData<List<NotificationData>>()
    val notificationResult = MutableLiveData<NotificationResult>()

    /** Posts the notification the repository holds for this user, if any. */
    fun loadNotifications() {
        notifications.postValue(listOfNotNull(notificationRepository.getDashboardNotification()))
    }

    /** Hands the tapped notification's action to the screen, as the dashboard does for a push notification's. */
    fun openNotification(notification: NotificationData) {
        when (notification.action) {
            "open-member-area" -> notificationResult.value = NotificationResult.MemberArea(notification.destination, "Notification")
            "open-screen" -> notificationResult.value = NotificationResult.OpenScreen(notification.destination)
            "open-url" -> notificationResult.value = NotificationResult.OpenUrl(notification.destination)
            "quick-connect" -> notificationResult.value = NotificationResult.Close
        }
    }
}
