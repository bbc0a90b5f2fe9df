package app.pairing

import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.core.atom.Atom

/**
 * The split-tunnelling screen's view model: BaseViewModel over the four dependencies the graph
 * passes.
 */
class PairingViewModel(
    override val analytics: AnalyticsReporter,
    override val notificationHelper: NotificationHelper,
    override val userManager: UserSessionManager,
    override val atom: Atom
) : BaseViewModel(analytics, notificationHelper, userManager, atom)
