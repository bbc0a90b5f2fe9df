package app.base

import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsReporter
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.core.atom.Atom
import com.sylevex.core.model.LoggedInUser

/** The view models' base: each hands it the analytics, notifications, signed-in user and VPN it works with. */
abstract class BaseViewModel(
    analytics: AnalyticsReporter,
    notificationHelper: NotificationHelper,
    userManager: UserSessionManager,
    atom: Atom
) : ViewModel() {
    abstract val analytics: AnalyticsReporter
    abstract val notificationHelper: NotificationHelper
    abstract val userManager: UserSessionManager
    abstract val atom: Atom

    /** The signed-in user, null when none is stored. */
    fun currentUser(): LoggedInUser? = userManager.getLoggedInUser()

    fun preferences(): UserSessionManager = userManager

    fun analytics(): AnalyticsReporter = analytics

    fun clearSession() = userManager.clearSession()
}
