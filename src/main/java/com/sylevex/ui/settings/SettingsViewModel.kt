package com.sylevex.ui.settings

import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.splittunnel.SplitTunnelRepository

/**
 * The settings activity's shared view model, as the graph builds it: BaseViewModel with the split
 * tunnel repository, the dispatchers and the SDK's data manager.
 */
class SettingsViewModel(
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val notificationHelper: NotificationHelper,
    val splitTunnelRepository: SplitTunnelRepository,
    val dispatcherProvider: CoroutinesDispatcherProvider,
    override val analytics: AnalyticsReporter,
    val atomDataManager: AtomDataManager
) : BaseViewModel(analytics, notificationHelper, userManager, atom)
