/*
 * Holds the locations screen state and passes every dependency straight through to
 * ConnectionViewModel. It exposes the loading flag, the sections and the sort state as live data.
 * Connect, favorite, load and sort actions go to the location repository or the base class connect
 * flow. fetchLocations brackets an inventory load with the loading flag. sortLocations reorders in
 * the repository before reloading, so the reload reads the new order. FetchPingLocationsTask also
 * writes sectionsLiveData from outside this class.
 */
package app.locations

import app.lifecycle.SingleLiveEvent
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.login2.ConnectionViewModel
import network.NetworkHandler
import app.session.UserSessionManager
import app.storage.AppStateStore
import com.google.gson.Gson
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager.Location
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.core.data.inventory.LocationRepository
import com.sylevex.core.data.inventory.Section
import com.sylevex.core.data.inventory.Sort
import com.sylevex.core.data.inventory.SortType
import com.sylevex.core.data.switchserver.SwitchServerRepository
import com.sylevex.core.network.RecentConnection
import com.sylevex.ui.base.connection.ConnectParams
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocationsViewModel(
    override val analytics: AnalyticsReporter,
    override val networkHandler: NetworkHandler,
    override val persistenceStorage: AppStateStore,
    override val userManager: UserSessionManager,
    override val context: Context,
    override val gson: Gson,
    override val atom: Atom,
    override val dispatcherProvider: CoroutinesDispatcherProvider,
    override val locationRepository: LocationRepository,
    override val switchServerRepository: SwitchServerRepository,
    override val recentConnection: RecentConnection,
) : ConnectionViewModel(
    analytics,
    networkHandler,
    persistenceStorage,
    userManager,
    context,
    gson,
    atom,
    dispatcherProvider,
    locationRepository,
    switchServerRepository,
    recentConnection,
) {
    /**
     * True from the start of fetchLocations until its inventory result has been published.
     */
    private val _loading = MutableLiveData<Boolean>()

    /**
     * Exposed with its mutable type, so observers can also set it.
     */
    val loading: MutableLiveData<Boolean> = _loading

    private val _sections = SingleLiveEvent<ArrayList<Section<Location>>>()

    val sectionsLiveData: SingleLiveEvent<ArrayList<Section<Location>>> = _sections

    private val _events = SingleLiveEvent<Any>()

    private val _sortState = SingleLiveEvent<Sort>()

    val sortStateLiveData: SingleLiveEvent<Sort> = _sortState

    /**
     * Read once, when the view model is constructed.
     */
    val filteredItems = locationRepository.getFilteredItems()

    /** The VPN status as the list's connect handler reads it. */
    val connectionStatus: String get() = vpnStatus

    /** Where the location being connected is recorded. */
    val connectionInfo: LocationRepository get() = locationRepository

    fun connectTo(location: Location, via: ItemType) = connectLocation(location, via)

    /** Where the list loads from (the retry button reads it before reloading). */
    @JvmField val dataSource: LocationRepository = locationRepository

    fun loadLocations() = fetchLocations()

    /**
     * Builds ConnectParams with the chosen location, the item type it was picked from,
     * Screen.Location and both flags false, then hands it to connect2 from the base class.
     */
    fun connectLocation(location: Location, via: ItemType) {
        connect2(
            ConnectParams(location, false, via, Screen.Location, false)
        )
    }

    /**
     * The toggle runs on the io dispatcher, and only a true result (now a favorite) is reported to
     * analytics, so removing a favorite sends nothing.
     */
    fun favorite(location: Location) {
        viewModelScope.launch(dispatcherProvider.io) {
            val isFavorite = locationRepository.toggleFavorite(location)

            if (isFavorite) {
                analytics.favorite(
                    name = location.name,
                    type = location.locationType.toString(),
                )
            }
        }
    }

    /**
     * Loads through getInventory, not the ping-ordered inventory that FetchPingLocationsTask uses.
     */
    fun fetchLocations() {
        viewModelScope.launch(dispatcherProvider.main) {
             _loading.setValue(true)
        }
        viewModelScope.launch(dispatcherProvider.io) {
            val result = locationRepository.getInventory()

            // The sections and the cleared loading flag are set together on main, so observers get
            // the list in the same step that the spinner ends.
            withContext(dispatcherProvider.main) {
                _sections.setValue(result)

                _loading.setValue(false)
            }
        }
    }

    /**
     * Order matters: the repository is sorted first, so the reload triggered by fetchLocations
     * returns the inventory in the new order.
     */
    fun sortLocations(sortType: SortType) {
        analytics.sortLocations(sortVia = sortType.toString())

        locationRepository.sort(sortType)

        fetchLocations()
    }
}
