package usage

import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.core.atom.Atom

/** The VPN permission screen's view model: the screen asks its Atom for the VPN state. */
class UsageViewModel(
    override val analytics: AnalyticsReporter,
    override val notificationHelper: NotificationHelper,
    override val userManager: UserSessionManager,
    override val atom: Atom
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
    /** The VPN permission screen's VPN manager (its Atom). */
    val vpnManager: Atom get() = atom
}
