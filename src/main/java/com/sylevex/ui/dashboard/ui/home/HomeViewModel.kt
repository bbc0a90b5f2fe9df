package com.sylevex.ui.dashboard.ui.home

import android.content.Context
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsReporter
import app.auth.profile.UserProfileHandler
import app.notification.NotificationHelper
import app.session.UserSessionManager
import app.storage.AppStateStore
import app.storage.Storage
import com.google.gson.Gson
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.error.ErrorRepository
import com.sylevex.core.data.inventory.LocationRepository
import com.sylevex.core.data.ipaddress.IpAddressManager
import com.sylevex.core.data.notification.NotificationRepository
import com.sylevex.core.data.portforwarding.PortForwardingRepository
import com.sylevex.core.data.switchserver.SwitchServerRepository
import com.sylevex.core.data.zendesk.ZenDeskRepository
import com.sylevex.core.network.RecentConnection
import network.NetworkHandler
import settings.SettingsRepository

/** The home (connect) screen's view model, as the DI graph builds it; the screen's work is the home issue's. */
class HomeViewModel(
    val context: Context,
    val notificationHelper: NotificationHelper,
    val atomDataManager: AtomDataManager,
    val defaultStorage: Storage,
    val zenDeskRepository: ZenDeskRepository,
    val atom: Atom,
    val userManager: UserSessionManager,
    val analytics: AnalyticsReporter,
    val locationRepository: LocationRepository,
    val dispatcherProvider: CoroutinesDispatcherProvider,
    val networkHandler: NetworkHandler,
    val recentConnection: RecentConnection,
    val errorRepository: ErrorRepository,
    val portForwardingRepository: PortForwardingRepository,
    val switchServerRepository: SwitchServerRepository,
    val ipAddressManager: IpAddressManager,
    val persistenceStorage: AppStateStore,
    val gson: Gson,
    val userProfileHandler: UserProfileHandler,
    val settingsRepository: SettingsRepository,
    val notificationRepository: NotificationRepository
) : ViewModel() {
    fun dispatch(event: HomeEvent) = Unit
}
