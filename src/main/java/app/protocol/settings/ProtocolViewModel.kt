/*
 * Backs the protocol settings screen. It loads the protocol list once, reads and writes protocol
 * choices through AppStateStore, and builds labels and the multiport hint from the connection
 * state. Changing the protocol clears the cached location data and announces the change by a local
 * broadcast. Reconnecting picks a target location, sends two local broadcasts and closes the
 * protocol screen.
 */
package app.protocol.settings

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import app.storage.AppStateStore
import com.lorrovia.core.models.Protocol
import com.lorrovia.sdk.android.DialingType
import com.sylevex.App
import com.sylevex.core.atom.Atom
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.core.network.RecentConnection
import com.sylevex.ui.base.connection.ConnectParams
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity
import kotlinx.coroutines.launch

class ProtocolViewModel(
    private val context: Context,
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val notificationHelper: NotificationHelper,
    override val analytics: AnalyticsReporter,
    val persistenceStorage: AppStateStore,
    val recentConnection: RecentConnection,
    private val atomDataManager: AtomDataManager,
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {

    /**
     * Stays null until the getProtocols coroutine started in init finishes, and getMultiportPort
     * returns "" until then.
     */
    var protocols: ArrayList<Protocol>? = null

    /** The settings store the protocol screen reads and writes. */
    val storage: AppStateStore get() = persistenceStorage

    /** The VPN, asked for its state. */
    val device: Atom get() = atom

    init {
        viewModelScope.launch {
            protocols = atomDataManager.getProtocols()
        }
    }

    fun getProtocolLabel(): String {
        // Only a VPN dialing type reports its protocol name; any other dialing type, or no
        // connection details, yields "Automatic".
        return if (atom.getConnectionDetails()?.dialingType == DialingType.VPN)
            atom.getConnectionDetails()?.protocol?.name ?: ""
        else
            "Automatic"
    }

    fun getMultiportPort(): String {
        // Uses the range of the protocol whose name matches the stored protocol.
        val port =
            protocols?.firstOrNull { it.protocol == persistenceStorage.getProtocol() }?.multiportRange
        return try {
            // Takes the second comma-separated part: "1194,443" gives "443". A single value such
            // as "443", or no range at all, throws here and falls through to "".
            port!!.split(",")[1]
        } catch (_: Exception) {
            ""
        }
    }

    fun setAutoUpdate(enabled: Boolean) {
        persistenceStorage.setAutoUpdate(enabled)
    }

    fun setPersistedBoolean(isChecked: Boolean) {
        persistenceStorage.setKillSwitch(isChecked)
    }

    fun clearProtocolPreference(protocol: String) {
        // Stores the new protocol, then clears the cached location list and resets its filter
        // before other listeners are told about the change.
        persistenceStorage.setProtocol(protocol)
        userManager.locationRepository.clearCache()
        userManager.locationRepository.setFilteredItems(booleanArrayOf(false))
        try {
            val intent = Intent()
            intent.action = "action_clear_preference"
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun reconnect(activity: ProtocolActivity) {
        viewModelScope.launch {
            val connectionParams: ConnectParams
            // Without an explicit selection, the location currently connected to becomes the
            // reconnect target.
            if (recentConnection.selectedLocation == null) {
                recentConnection.selectedLocation = recentConnection.connectedLocation
            }
            var loc: AtomDataManager.Location?

            // Proxy connections to a city are resolved through the city's ISO code
            if (recentConnection.selectedLocation?.locationType == AtomDataManager.LocationType.City && persistenceStorage.getProtocol() == "Proxy") {
                loc = atom.getLocationByISO(recentConnection.selectedLocation?.code ?: "")
                if (loc == null)
                    loc = atom.getRecommendedLocation()
            } else
                loc = recentConnection.selectedLocation

            connectionParams = ConnectParams(
                loc,
                false,
                ItemType.Reconnect,
                Screen.Protocol,
                true,
            )

            val intent = Intent(
                activity,
                DashboardActivity::class.java
            )

            // The settings-screen broadcast goes out before the connect request, which carries the
            // params and the is_coc_enabled flag. The activity is finished only after both have
            // been sent.
            LocalBroadcastManager.getInstance(App.instance.applicationContext)
                .sendBroadcast(Intent("lbm_settings_screen_coc"))

            var intent1 = Intent("lbm_connect_coc")
            intent1.putExtra("connected_params", connectionParams)
            intent1.putExtra("is_coc_enabled", true)
            LocalBroadcastManager.getInstance(App.instance.applicationContext)
                .sendBroadcast(intent1)
            activity.finish()
        }
    }
}
