/*
 * A view model that adds nothing of its own to BaseViewModel. It takes the analytics reporter,
 * notification helper, user session manager and Atom, and passes them up to the base class.
 */
package app.viewmodel2

import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import com.sylevex.core.atom.Atom
import app.notification.NotificationHelper
import app.session.UserSessionManager

class AppViewModel(
    override val analytics: AnalyticsReporter,
    override val notificationHelper: NotificationHelper,
    override val userManager: UserSessionManager,
    override val atom: Atom
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
}
