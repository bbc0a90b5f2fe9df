/*
 * Holds the split tunnelling home screen's state: the active mode, the app list UI state that
 * fetchApps fills, and whether the VPN was last seen connected. The mode comes from an in-memory
 * value or, failing that, the persisted status. The screen observes modeTrigger to reload for a
 * mode and uiState for results. Toggling an app writes through the repository, marks hasChanges
 * and refreshes the VPN flag.
 */
package com.sylevex.ui.settings.ui.advanced.splittunneling.home

import app.analytics.AnalyticsReporter
import app.lifecycle.SingleLiveEvent
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import app.storage.AppStateStore
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.splittunnel.SplitTunnelRepository
import com.sylevex.core.model.AppInfo

class SplitTunnelViewModel(
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val notificationHelper: NotificationHelper,
    override val analytics: AnalyticsReporter,
    internal val repository: SplitTunnelRepository,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    val persistenceStorage: AppStateStore
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
    val modeTrigger = SingleLiveEvent<String>()

    private var vpnActive: Boolean = false

    /**
     * An empty value means no mode has been chosen in memory, so currentMode falls back to
     * storage.
     */
    var splitTunnelMode: String = ""
        // A new mode reloads the lists for it (the screen observes modeTrigger).
        set(value) { field = value; modeTrigger.postValue(value) }

    /**
     * This is internal so the fetchApps extension can post Loading and SectionsLoaded; uiState
     * exposes the same object.
     */
    internal val mutableUiState = SingleLiveEvent<HomeUiState>()

    val uiState: SingleLiveEvent<HomeUiState> = mutableUiState

    /** The VPN, asked for its state before telling the user to reconnect. */
    val vpnManager: Atom get() = atom

    /** Set once an app has been toggled on this screen. */
    var hasChanges: Boolean = false

    /** The dispatchers the screen's background work runs on. */
    val dispatchers: CoroutinesDispatcherProvider get() = dispatcherProvider

    // Captured once when the view model is created.
    val initialMode: String = currentMode()

    fun handleEvent(event: HomeEvent) {
        // Refresh re-posts the current mode so the lists reload. VpnStatusChanged counts any
        // status other than "DISCONNECTED" as active.
        when (event) {
            is HomeEvent.Refresh -> modeTrigger.postValue(currentMode())
            is HomeEvent.VpnStatusChanged ->
                this.vpnActive = atom.getCurrentVpnStatus() != "DISCONNECTED"
        }
    }

    fun currentMode(): String {
        // The initializer assigns "" to the field without going through the setter, so initialMode
        // gets the persisted splitTunnelStatus. Once the setter stores a non-empty mode, that mode
        // wins.
        return splitTunnelMode.ifEmpty {
            persistenceStorage.splitTunnelStatus
        }

    }

    fun toggleApp(appInfo: AppInfo, isSelected: Boolean) {

        // A new AppInfo with the same label, package name and selected flag is passed rather than
        // the caller's instance.
        repository.toggleSelectedApp(AppInfo(appInfo.label, appInfo.packageName, appInfo.selected), isSelected)
        hasChanges = true

        // The VPN status is re-read so vpnActive reflects the connection right after a change.
        handleEvent(event = HomeEvent.VpnStatusChanged)
    }

    companion object {

        @JvmStatic
        fun sortedIndexOf(appInfo: AppInfo, list: ArrayList<AppInfo>): Int {
            // The caller's list is sorted in place by label, then the item is found by equals. For
            // example, [Zed, Alpha, Mid] becomes [Alpha, Mid, Zed] and Mid yields 1. Lists of zero
            // or one item skip sorting, and a missing item yields -1.
            return if (list.size > 1) {
                list.sortWith { a: AppInfo, b: AppInfo -> compareValues(a.label, b.label) }
                list.indexOf(appInfo)
            } else {
                list.indexOf(appInfo)
            }
        }
    }
}
