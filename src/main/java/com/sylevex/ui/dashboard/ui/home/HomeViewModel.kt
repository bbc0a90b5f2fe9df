/*
 * Drives the connect screen on top of ConnectionViewModel. The screen sends HomeEvent values to
 * dispatch, which changes the shown location, opens another activity, or turns a chosen location
 * into a HomeAction for onEvent. onEvent starts connects, stops the connection timer and updates
 * recents. Results go back to the screen only through LiveData fields, which keep one-shot
 * navigation and copy events apart from the shown location and UI state. The instance registers
 * itself as homeScreen when built and unregisters when cleared, and its status getters read
 * vpnStatus on every access rather than storing it.
 */
package com.sylevex.ui.dashboard.ui.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.config.ApiEndpoints
import app.home.actions.GetConnectingLocation
import app.home.actions.GetRecommendedLocation
import app.lifecycle.SingleLiveEvent
import app.login2.ConnectionViewModel
import com.lorrovia.sdk.android.ConnectionDetails
import app.analytics.AnalyticsReporter
import app.auth.profile.UserProfileHandler
import app.notification.NotificationHelper
import app.session.UserSessionManager
import app.storage.AppStateStore
import app.storage.Storage
import com.google.gson.Gson
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.ui.base.connection.ConnectParams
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
import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.auth.AuthActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import settings.SettingsRepository

/** The home (connect) screen's view model: it connects through ConnectionViewModel and tells the screen what to show. */
class HomeViewModel(
    override val context: Context,
    val notificationHelper: NotificationHelper,
    val atomDataManager: AtomDataManager,
    val defaultStorage: Storage,
    val zenDeskRepository: ZenDeskRepository,
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val analytics: AnalyticsReporter,
    override val locationRepository: LocationRepository,
    override val dispatcherProvider: CoroutinesDispatcherProvider,
    override val networkHandler: NetworkHandler,
    override val recentConnection: RecentConnection,
    @JvmField val errorRepository: ErrorRepository,
    val portForwardingRepository: PortForwardingRepository,
    override val switchServerRepository: SwitchServerRepository,
    val ipAddressManager: IpAddressManager,
    override val persistenceStorage: AppStateStore,
    override val gson: Gson,
    val userProfileHandler: UserProfileHandler,
    val settingsRepository: SettingsRepository,
    val notificationRepository: NotificationRepository
) : ConnectionViewModel(analytics, networkHandler, persistenceStorage, userManager, context, gson, atom, dispatcherProvider,
    locationRepository, switchServerRepository, recentConnection) {
    // The screen's helpers read the view model's own fields under these names.
    @JvmField val userManager2 = userManager
    @JvmField val analytics2 = analytics
    @JvmField val atom2 = atom
    @JvmField val recentConnection2 = recentConnection
    @JvmField val persistenceStorage2 = persistenceStorage
    @JvmField val dispatcherProvider2 = dispatcherProvider
    @JvmField val locationRepository2 = locationRepository
    val appContext: Context get() = context

    /** One-shot events for the screen (HomeEventObserver). */
    @JvmField val navigationEvent = SingleLiveEvent<HomeEvent>()
    /**
     * sendEvent sets this to true once an IP address has been put on the clipboard; nothing here
     * ever sets it to false.
     */
    val copiedTextEvent = SingleLiveEvent<Boolean>()
    /** The location the screen shows while not connected: the recommended one unless the user chose another. */
    val locationEvent = MutableLiveData<AtomDataManager.Location?>()
    /**
     * A read-only view of the same LiveData as locationEvent, so observers see every value written
     * through locationEvent.
     */
    val locationState: LiveData<AtomDataManager.Location?> = locationEvent
    val connectingLocationEvent = MutableLiveData<List<AtomDataManager.Location>>()
    val uiState = MutableLiveData<HomeUiState>()
    /** Set once the connected server is known by its NAS identifier. */
    val disconnectedFlag = MutableStateFlow(false)
    /**
     * Holds the last non-null location from HomeEvent.LocationSelected and is written together
     * with locationEvent.
     */
    var currentLocation: AtomDataManager.Location? = null

    /** The SDK's VPN status ("CONNECTED", "CONNECTING", "DISCONNECTED", ...). */
    val currentStatus: String get() = vpnStatus
    /**
     * Like currentStatus and getConnectionState, this reads vpnStatus on each access, so the three
     * never disagree.
     */
    val connectionStatus: String get() = vpnStatus
    fun getConnectionState(): String = vpnStatus

    init {
        // Makes this instance the one homeScreen refers to; onCleared undoes this only if no newer
        // instance has replaced it.
        homeScreen = this
    }

    fun currentConnectionDetails(): ConnectionDetails? = connectionDetails

    fun setState(state: HomeUiState) {
        uiState.value = state
    }

    /**
     * A null location in SelectLocation or LocationSelected does nothing, and events not matched
     * here, including OpenActivityEvent, are ignored.
     */
    fun dispatch(event: HomeEvent) {
        when (event) {
            // Both lookups run in one coroutine, so GetConnectingLocation starts only after
            // GetRecommendedLocation has returned.
            HomeEvent.Refresh -> viewModelScope.launch {
                GetRecommendedLocation(this@HomeViewModel)()
                GetConnectingLocation(this@HomeViewModel)()
            }
            is HomeEvent.SelectLocation -> event.location?.let {
                // The last parameter is true only when vpnStatus is exactly "CONNECTED"; for
                // example, picking a location while "CONNECTING" passes false.
                onEvent(HomeAction.Connect(ConnectParams(it, true, ItemType.Location, Screen.Dashboard, vpnStatus == "CONNECTED")))
            }
            is HomeEvent.LocationSelected -> event.location?.let {
                currentLocation = it
                locationEvent.value = it
            }
            // The header's Upgrade button: the on-boarding screen (BaseActivity.openScreen's "on-boarding"), where plans are chosen
            is HomeEvent.OnboardingFailed -> navigationEvent.value = HomeEvent.OpenActivityEvent(AuthActivity::class.java)
            else -> Unit
        }
    }

    /**
     * Connect is handed to connect2, and both Connected and Disconnected stop the connection
     * timer. Only Connected then reloads the connected location, and SessionUpdate is ignored.
     */
    fun onEvent(action: HomeAction) {
        when (action) {
            is HomeAction.Connect -> connect2(action.params)
            is HomeAction.Disconnected -> cancelConnectionTimer()
            HomeAction.ResetLocation -> viewModelScope.launch { GetRecommendedLocation(this@HomeViewModel)() }
            HomeAction.Connected -> {
                cancelConnectionTimer()
                viewModelScope.launch { loadConnectedLocation() }
            }
            // Nothing is added when no location is selected.
            HomeAction.NonProxyConnected -> viewModelScope.launch {
                recentConnection.selectedLocation?.let { locationRepository.addRecent(it) }
            }
            is HomeAction.SessionUpdate -> Unit
        }
    }

    fun sendEvent(event: ConnectEvent) {
        when (event) {
            is ConnectEvent.IpAddress -> {
                // The clip is labelled "VPN IP" and replaces whatever the clipboard held;
                // copiedTextEvent fires only after the clip is set.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("VPN IP", event.ip))
                copiedTextEvent.value = true
            }
        }
    }

    /** The location cards open the location list. */
    fun checkUiMode() {
        navigationEvent.value = HomeEvent.OpenActivityEvent(LocationsActivity::class.java)
    }

    /** The account page for slug, with the auto-login code when the account allows it; null when signed out. */
    fun buildAutoLoginMessage(slug: String): String? {
        // A signed-out user gives null, and a signed-in user always gives a link. The link ends in
        // "?code=" with no code when auto-login is not allowed or no password-less data is stored;
        // for example, slug "account" with code "abc" gives the gateway base followed by
        // account?code=abc.
        val user = userManager.getLoggedInUser() ?: return null
        val code = if (user.isMAAutoLoginAllowed) userManager.getPasswordLessData()?.code ?: "" else ""
        return ApiEndpoints.apiGatewayBaseUrl + slug + "?code=" + code
    }

    suspend fun findRecommendedLocation(): AtomDataManager.Location? = locationRepository.getRecommendedLocation()

    /**
     * Returns null when the recents list is empty.
     */
    suspend fun getFirstRecent(): AtomDataManager.Location? = locationRepository.getRecents().items.firstOrNull()

    override fun onCleared() {
        // The identity check stops an older instance that is being cleared from unregistering a
        // newer one.
        if (homeScreen === this) homeScreen = null
        super.onCleared()
    }

    companion object {
        /** A disconnect the SDK makes while a change of location is connecting again. */
        @JvmStatic
        fun isCocDisconnected(details: ConnectionDetails?): Boolean =
            details != null && !details.isDisconnectedManually && connectInProgress

        /** Stores and shows the location the SDK connected to, and keeps it among the recents. */
        @JvmStatic
        suspend fun handleConnectionDetails(viewModel: HomeViewModel, details: ConnectionDetails?): Any? {
            // The connected location is loaded before the selected location is added to recents,
            // and details is returned unchanged.
            viewModel.loadConnectedLocation()
            viewModel.recentConnection.selectedLocation?.let { viewModel.locationRepository.addRecent(it) }
            return details
        }
    }
}
