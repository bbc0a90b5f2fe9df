package app.viewmodel2

import app.analytics.AnalyticsReporter
import base.BaseViewModel
import com.sylevex.core.atom.Atom
import notification.NotificationHelper2
import app.session.UserSessionManager

/**
 * Adds nothing to BaseViewModel; all four dependencies are passed straight through to its
 * constructor.
 */
class AppViewModel(
    override val analytics: AnalyticsReporter,
    override val notificationHelper: NotificationHelper2,
    override val userManager: UserSessionManager,
    override val atom: Atom
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
}
