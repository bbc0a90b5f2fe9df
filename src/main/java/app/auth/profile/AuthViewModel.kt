/*
 * Declares an injectable view model that adds no behaviour of its own and hands its four injected
 * dependencies to BaseViewModel.
 */
package app.auth.profile

import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.core.atom.Atom
import javax.inject.Inject

/**
 * Each parameter overrides a BaseViewModel property, and the same instances also go to the base
 * constructor.
 */
class AuthViewModel @Inject constructor(
    override val analytics: AnalyticsReporter,
    override val notificationHelper: NotificationHelper,
    override val userManager: UserSessionManager,
    override val atom: Atom
) : BaseViewModel(analytics, notificationHelper, userManager, atom)
