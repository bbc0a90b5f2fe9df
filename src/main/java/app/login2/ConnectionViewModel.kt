/*
 * Turns a connect request from the login or home screen into either a single-shot effect for the
 * UI or a VPN connection. connect2 runs network, stored error, setup, username, account and
 * registration checks in a fixed order. It then picks a location and hands it to
 * connectWithLocation, which adjusts server filters by item type, records the choice in
 * recentConnection and persistence, arms a timeout and calls atom.connect. The companion holds one
 * Timer, the homeScreen reference and connectInProgress, so every instance shares them. As a
 * result, scheduleConnectionTimeout and cancelConnectionTimer act on the same timer whichever view
 * model calls them.
 */
package app.login2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.lifecycle.SingleLiveEvent
import network.NetworkHandler
import app.session.UserSessionManager
import app.storage.AppStateStore
import com.lorrovia.sdk.android.ConnectionDetails
import com.google.gson.Gson
import com.sylevex.R
import com.sylevex.core.api.Result
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.core.data.inventory.LocationRepository
import com.sylevex.core.data.switchserver.SwitchServerRepository
import com.sylevex.core.model.Error
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.network.RecentConnection
import com.sylevex.ui.base.connection.ConnectParams
import com.sylevex.ui.dashboard.ui.home.HomeEvent
import com.sylevex.ui.dashboard.ui.home.HomeViewModel
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

/**
 * Every dependency is an open val, so a subclass can override it, and the methods below read
 * dependencies only through these properties.
 */
open class ConnectionViewModel(
    open val analytics: AnalyticsReporter,
    open val networkHandler: NetworkHandler,
    open val persistenceStorage: AppStateStore,
    open val userManager: UserSessionManager,
    open val context: Context,
    open val gson: Gson,
    open val atom: Atom,
    open val dispatcherProvider: CoroutinesDispatcherProvider,
    open val locationRepository: LocationRepository,
    open val switchServerRepository: SwitchServerRepository,
    open val recentConnection: RecentConnection,
) : ViewModel() {

    /**
     * Within this class, only connect2 emits here, with LoginStep.PasswordRequired when the
     * registered user has no password.
     */
    val connectEvents = SingleLiveEvent<LoginStep>()
    val viewState = SingleLiveEvent<LoginEffect>()
    /**
     * This is the same object as viewState, so a value set through either name reaches the same
     * observers.
     */
    val viewStates: SingleLiveEvent<LoginEffect> = viewState
    /**
     * Carries the grace-period flag when prepareVpnService decides the user must log in again
     * instead of preparing the VPN.
     */
    val loginRequiredState = SingleLiveEvent<Boolean>()
    val vpnPreparedState = SingleLiveEvent<Boolean>()
    /**
     * This is the same object as vpnPreparedState.
     */
    val vpnPreparedStates: SingleLiveEvent<Boolean> = vpnPreparedState
    /**
     * Replaces any pending timeout with a one-shot task that fires after 30000 ms. Because the
     * timer lives in the companion, a call from any instance cancels the timeout another instance
     * armed.
     */
    fun scheduleConnectionTimeout() {
        // Cancel any previous timer if running
        connectionTimer?.cancel()
        connectionTimer = null

        // Each call creates a new Timer with its own background thread, which is why the previous
        // one is cancelled first.
        connectionTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // this@apply is the Timer, not the task, so cancelling it after the single run
                    // lets the timer thread end; the companion field keeps pointing at the
                    // cancelled Timer until the next schedule or cancelConnectionTimer.
                    this@apply.cancel()
                    // Only trigger error if still stuck in CONNECTING state
                    if (atom.getCurrentVpnStatus() == "CONNECTING") {
                        // Report a timeout error to the home screen
                        homeScreen?.apply {
                            // The error only reaches the home screen when the lookup returns
                            // Result.Success and homeScreen is set; any other result is dropped
                            // without a report.
                            val error = errorRepository.getAtomError(-408)
                            if (error is Result.Success) {
                                // run() executes on the Timer's thread, not the main thread, which
                                // is why the event is posted rather than set.
                                navigationEvent.postValue(HomeEvent.ErrorEvent(error.data as Error))
                            }
                        }
                    }
                }
            }, 30000L)
        }
    }

    /**
     * LoginCompleted emits only when the username is missing, using a synchronous set, while the
     * other effects are posted.
     */
    fun handleEvent(event: SessionEffect) {
        when (event) {
            is SessionEffect.LoginStarted -> viewState.postValue(
                LoginEffect.MigrationEffect.AskForMigration(event.loginMethod, event.loginVia)
            )

            is SessionEffect.LoginCompleted -> {
                if (userManager.isUsernameMissing()) {
                    viewState.value = LoginEffect.LogoutEffect.ConnectionError(
                        R.string.preferences_unauthenticated_status, "login"
                    )
                }
            }

            is SessionEffect.Idle -> viewState.postValue(LoginEffect.LogoutEffect.Ignored.INSTANCE)
            is SessionEffect.Logout -> viewState.postValue(
                LoginEffect.LogoutEffect.LogoutOnFailure(event.reason)
            )
        }
    }

    /**
     * An expired account gets an error effect and stops; a disabled account also stops but emits
     * nothing; only an active account moves on to prepareVpnService.
     */
    fun checkLoginState() {
        if (userManager.isAccountExpired()) {
            viewState.value =
                LoginEffect.LogoutEffect.ConnectionError(R.string.account_expired, "login")
        }

        if (userManager.isAccountExpired() || userManager.isAccountDisabled()) {
            return
        }

        prepareVpnService()
    }

    /**
     * With notifications on, loginRequiredState gets the grace flag whatever the kill switch says.
     * With notifications off, kill switch off and grace period true, it gets true. In every other
     * case, for example kill switch on and notifications off, the cache is cleared and
     * vpnPreparedState gets true.
     */
    fun prepareVpnService() {
        val isGracePeriod = userManager.isInGracePeriod()
        val isNotificationEnabled = userManager.persistenceStorage.isNotificationsEnabled()
        val isKillSwitchDisabled = !userManager.persistenceStorage.isKillSwitchEnabled()
        if ((isKillSwitchDisabled && isGracePeriod) || isNotificationEnabled) {
            loginRequiredState.postValue(isGracePeriod)
        } else {
            userManager.persistenceStorage.clearCache()

            vpnPreparedState.postValue(true)
        }
    }

    /**
     * A null location does nothing. Null serverFilters also skip the sync, since `isEmpty() ==
     * true` is false for null. The launched sync is cancelled if the view model is cleared.
     */
    fun syncServerFiltersIfEmpty(location: AtomDataManager.Location?) {
        location?.let {
            // Only sync when the filter list is empty and this is not a switch-server connection
            if (it.serverFilters?.isEmpty() == true && location.connectionType!=ItemType.SwitchServer.toString()) {
                // Launch a coroutine to sync the filters
                viewModelScope.launch {
                    locationRepository.syncServerFilter(it)
                }
            }
        }
    }

    /**
     * Only the first matching branch runs, so a stored errorState hides every account problem
     * checked after it.
     */
    fun connect2(connectParams: ConnectParams) {

        // This mutates the caller's location before any check. connectWithLocation later compares
        // data.connectionType with ItemType strings to work out isPaused.
        connectParams.location?.connectionType=connectParams.selectedInterfaceName.toString()
        // This is reset on every call, including calls that are rejected by the checks below.
        connectInProgress = false
        if (!networkHandler.isNetworkAvailable()) {
            viewState.setValue(
                LoginEffect.LogoutEffect.ConnectionError(
                    R.string.error_network_issue,
                    2
                )
            )
        } else if (userManager.persistenceStorage.errorState != null) {
            viewState.setValue(LoginEffect.LogoutEffect.Ignored.INSTANCE)
        } else if (userManager.persistenceStorage.isSetupComplete()) {
            // A completed setup asks for migration, using an empty email when there is no
            // logged-in user.
            viewState.setValue(
                LoginEffect.MigrationEffect.AskForMigration(
                    userManager.loggedInUser?.email ?: "",
                    connectParams.selectedScreen.toString(),
                )
            )
        } else if (userManager.isUsernameMissing()) {
            viewState.setValue(
                LoginEffect.LogoutEffect.ConnectionError(R.string.preferences_unauthenticated_status, 2)
            )
        }else if (userManager.isAccountDisabled()) {
            viewState.setValue(
                LoginEffect.LogoutEffect.ConnectionError(R.string.account_diabled, 2)
            )
        }else if (userManager.isAccountExpired()) {
            viewState.setValue(
                LoginEffect.LogoutEffect.ConnectionError(R.string.account_expired, 2)
            )
        } else if (userManager.hasRegisteredUser()) {
            if (userManager.isPasswordMissing()) {
                // If loggedInUser is null, nothing is emitted for a missing password.
                userManager.loggedInUser?.let { connectEvents.setValue(LoginStep.PasswordRequired(it)) }
            } else if (atom.isVPNServicePrepared(context) && !atom.isVpnAlwaysOn()) {
                // This is reached only when the VPN service is prepared and always-on is off;
                // otherwise the request ends with Dismissed.
                recentConnection.manualConnection=true
                if (connectParams.isHomeView) {
                    val selectedLocation = connectParams.location
                    val selectedItemName = connectParams.selectedInterfaceName
                    val isCOC = connectParams.isCOC
                    val selectedScreen = connectParams.selectedScreen


                    // A COC request with a location connects at once, whatever the current VPN
                    // status.
                    if (isCOC && selectedLocation != null) {
                        // Handle COC case
                        connectWithLocation(selectedLocation, selectedItemName, true, selectedScreen)
                    } else {
                        // The home view acts as a toggle. CONNECTED disconnects, and cancels the
                        // timer first so the timeout cannot report on a connection that was
                        // dropped on purpose. Status strings not listed fall through with no
                        // effect.
                        when (val currentVpnStatus = atom.getCurrentVpnStatus()) {
                            "CONNECTED" -> {
                                cancelConnectionTimer()
                                atom.disconnect()
                            }

                            "DISCONNECTED" -> {
                                if (selectedLocation == null) {
                                    // Fetch a location first, then connect
                                    viewModelScope.launch(dispatcherProvider.io) {
                                        fetchLocationAndConnect(
                                            selectedItemName,
                                            isCOC,
                                            selectedScreen
                                        )
                                    }
                                } else {
                                    connectWithLocation(
                                        selectedLocation,
                                        selectedItemName,
                                        isCOC,
                                        selectedScreen
                                    )
                                }
                            }

                            "CONNECTING", "DISCONNECTING",  -> {
                                // Handle other statuses if needed
                            }
                        }
                    }
                } else {
                    // Handle non-home view case
                    val selectedLocation = connectParams.location
                    val selectedItemName = connectParams.selectedInterfaceName
                    val selectedScreen = connectParams.selectedScreen
                    val isCOC = connectParams.isCOC
                    // The first true branch wins. A non-COC request while not DISCONNECTED asks
                    // the user through ChangeOfConditions; a COC request with a location connects
                    // even while connected. For example, DISCONNECTED with a null location emits
                    // nothing.
                    when {
                        atom.getCurrentVpnStatus() != "DISCONNECTED" && !isCOC -> {
                            // Handle case when VPN is already connecting, disconnecting, or connected
                            viewState.setValue(
                                LoginEffect.MigrationEffect.ChangeOfConditions(
                                    selectedItemName,
                                    selectedLocation,
                                    selectedScreen
                                )
                            )
                        }


                        selectedLocation != null -> {
                            // Retry is emitted before the connection coroutine is launched, so
                            // observers see it first.
                            viewState.setValue(LoginEffect.Retry.INSTANCE)
                            connectWithLocation(
                                selectedLocation,
                                selectedItemName,
                                isCOC,
                                selectedScreen
                            )
                        }
                    }
                }
            } else {
                viewState.postValue(LoginEffect.Dismissed.INSTANCE)
            }
        } else {
            viewState.setValue(
                LoginEffect.LogoutEffect.ConnectionError(
                    R.string.account_unregistered_status,
                    2
                )
            )
        }
    }


    /**
     * All changes go to data, the result of it.copy(), and connectWithLocation then stores that
     * object as both the recent and the connecting location.
     */
    fun connectWithLocation(
        it: AtomDataManager.Location,
        selectedItemName: ItemType,
        isCOC: Boolean,
        selectedScreen: Screen
    ) {
        // viewModelScope resumes on the main dispatcher, so a call from fetchLocationAndConnect on
        // io still runs the body there.
        viewModelScope.launch {
            val data = it.copy()

            if (isCOC) {
                // This snapshots the current connection properties as JSON before the fields below
                // overwrite them.
                recentConnection.cocProperties =
                    gson.toJson(recentConnection.getConnectionProperties())
            }

            if (selectedItemName == ItemType.SwitchServer) {
                // An empty id, meaning neither the live connection nor the location has a NAS
                // identifier, leaves data.serverFilters as copied.
                val id = getServerFilterId(connectionDetails, data)
                if (id.isNotEmpty()) {
                    // Create a server filter for this NAS identifier
                    val serverFilterPost = AtomDataManager.ServerFilter(
                        id.toString(),
                        AtomDataManager.ServerFilterType(false)
                    )

                    // Get server filters for the location
                    val serverFilters = switchServerRepository.getServerFilter(data.name)

                    // Removing and then re-adding moves an existing equal filter to the end
                    // without a duplicate: [B, A] with B becomes [A, B].
                    if (serverFilters.isNotEmpty()) {
                        // If this filter already exists, remove it
                        if (serverFilters.contains(serverFilterPost)) {
                            serverFilters.remove(serverFilterPost)
                        }
                        // Add the new filter to the list
                        serverFilters.add(serverFilterPost)
                        // Update the location with the new server filters
                        data.serverFilters = serverFilters
                        // Save the updated filters in the repository
                        switchServerRepository.setServerFilter(data.name, serverFilters)
                    } else {
                        // If there's no existing filter, create a new list and add it
                        val newServerFilters = arrayListOf(serverFilterPost)
                        switchServerRepository.setServerFilter(data.name, newServerFilters)
                        data.serverFilters = newServerFilters
                    }
                }
            } else if (selectedItemName == ItemType.Recent) {
                // If item is Recent, sync the server filters if empty
                syncServerFiltersIfEmpty(data)
            } else {
                // Item types other than SwitchServer and Recent connect with an empty filter list.
                data.serverFilters = arrayListOf()
            }


            val connectionType = selectedItemName

            // The recent-connection record is fully written before atom.connect.
            recentConnection.serverFilters = data.serverFilters
            recentConnection.connectVia = data.locationType.toString()
            recentConnection.selectedInterface = connectionType.toString()
            recentConnection.selectedLocation = data
            recentConnection.selectedScreen = selectedScreen.toString()
            recentConnection.selectedProtocol = persistenceStorage.protocol
            recentConnection.persistenceStorage.setAutoConnect(persistenceStorage.isLoggedIn())
            recentConnection.splitTunnelingStatus = persistenceStorage.getSplitTunnelStatus()
            // The timeout is armed before atom.connect, so a connect that stays in CONNECTING is
            // reported after 30 s.
            scheduleConnectionTimeout()

            // For example, SwitchServer with null filters gives `isEmpty() != true`, which is
            // true, so the connection is paused. Recent with a logged-in user is paused. Every
            // other type gives false.
            val isPaused: Boolean = (
                    // Case 1: Server filters are not empty (or not set) AND connectionType is SwitchServer
                    (data.serverFilters?.isEmpty() != true &&
                            data.connectionType == ItemType.SwitchServer.toString())
                            || // OR
                            // Case 2: connectionType is Recent AND the user is logged in
                            (data.connectionType == ItemType.Recent.toString() &&
                                    recentConnection.persistenceStorage.isLoggedIn()))

            // Assign the result to persistenceStorage.setPaused
            recentConnection.persistenceStorage.setPaused(isPaused)


            // The connecting location is stored before atom.connect starts the connection.
            locationRepository.setConnectingLocation(data)
            atom.connect(data)
            analytics.reportStatus(isCOC)
        }
    }

    /**
     * Success connects through connectWithLocation and Error goes to setError. Any other result
     * leaves the request without an effect.
     */
    private suspend fun fetchLocationAndConnect(
        connectionType: ItemType,
        isCOC: Boolean,
        selectedScreen: Screen
    ) {
        when (val result =
            locationRepository.getSelectedLocationAndFilter(persistenceStorage.protocol)) {
            is Result.Success -> connectWithLocation(
                result.data,
                connectionType,
                isCOC,
                selectedScreen
            )

            is Result.Error -> setError(null)

            else -> {}
        }
    }

    private fun setError(atomError: Error?) {

    }

    // Prefer the NAS identifier of the current connection, then the location's own
    private fun getServerFilterId(connectionDetails: ConnectionDetails?, it: AtomDataManager.Location): String {
        // For example, details with an empty nasIdentifier and a location with a non-empty one
        // return the location's value. Here, `isNullOrEmpty` makes the following `!!`
        // non-throwing.
        return if (!connectionDetails?.nasIdentifier.isNullOrEmpty()) {
            connectionDetails!!.nasIdentifier
        } else if (!it.nasIdentifier.isNullOrEmpty()) {
            it.nasIdentifier!!
        } else {
            ""
        }
    }




    /**
     * These fields are static, so they are shared by every ConnectionViewModel and outlive any
     * single instance.
     */
    companion object {

        private var connectionTimer: Timer? = null
        /**
         * When this is null, the timeout still fires but reports nothing.
         */
        var homeScreen: HomeViewModel? = null

        var connectInProgress = false

        /**
         * Starts a smart-connect connection without any of connect2's network or account checks.
         * atom.connect is called before recentConnection is filled in. Auto-connect follows
         * isPremium here, whereas connectWithLocation uses isLoggedIn, and paused is always false.
         */
        fun startConnection(
            viewModel: ConnectionViewModel,
            selectedInterface: ItemType,
            isCOC: Boolean,
            screen: Screen,
        ) {

            viewModel.apply {
                scheduleConnectionTimeout()
                viewModel.atom.connect(
                    AtomDataManager.Location(
                        locationType = AtomDataManager.LocationType.SmartConnect,
                    )
                )
                recentConnection.apply {
                    this.selectedInterface = selectedInterface.toString()
                    this.persistenceStorage.setAutoConnect(viewModel.persistenceStorage.isPremium())
                    this.persistenceStorage.setPaused(false)
                    selectedScreen = screen.toString()
                    connectVia = AtomDataManager.LocationType.SmartConnect.toString()
                    splitTunnelingStatus = viewModel.persistenceStorage.getSplitTunnelStatus()
                    // This is a separate Location instance from the one passed to atom.connect,
                    // built with the same location type.
                    val location = AtomDataManager.Location(
                        locationType = AtomDataManager.LocationType.SmartConnect
                    )
                    selectedLocation = location
                    selectedProtocol = viewModel.persistenceStorage.protocol
                }
                viewModel.analytics.reportStatus(isCOC)
            }
        }

        /**
         * Stops the shared timeout for every instance, which is why connect2 calls it before
         * disconnecting.
         */
        fun cancelConnectionTimer() {
            connectionTimer?.cancel()
            connectionTimer = null
        }
    }

    /**
     * Each read asks atom again, so the value reflects the status at the moment of access.
     */
    val vpnStatus: String get() = atom.getCurrentVpnStatus()
    /**
     * getServerFilterId reads this at the moment connectWithLocation runs, so it gives the details
     * of whatever connection is live then.
     */
    val connectionDetails: ConnectionDetails? get() = atom.getConnectionDetails()
    val loggedInUser: LoggedInUser? get() = userManager.loggedInUser
    /**
     * This is an alias that returns the same value as loggedInUser.
     */
    val currentUser: LoggedInUser? get() = loggedInUser

    /** Whether the switch-location warning is shown again ("don't ask again" unchecked). */
    fun setConnectWarningEnabled(enabled: Boolean) = persistenceStorage.setBoolean("key_connect_warning", enabled)
}
