package com.sylevex.core.atom

import app.analytics.AnalyticsReporter
import app.storage.AppStateStore
import android.app.Activity
import android.content.Context
import android.provider.Settings
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.FilterLocation
import com.lorrovia.core.models.Location
import com.lorrovia.core.models.Protocol
import com.lorrovia.core.models.SmartConnectTag
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.ServerFilter
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.data.callbacks.Callback
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.atom.bpc.toLocation
import com.sylevex.core.data.inventory.ItemType
import callbacks2.DefaultCallback
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The [Atom] class provides functionalities to interact with the Atom VPN service,
 * including managing VPN connections, handling protocol selection, and determining connection status.
 *
 * @property context The application [Context].
 * @property atomDataManager Manager for Atom-specific data and location information.
 * @property storage Interface for accessing application-specific settings and state.
 * @property analytics Interface for logging analytics events.
 */
class Atom(
    private val context: Context,
    private val atomDataManager: AtomDataManager,
    private val storage: AppStateStore,
    private val analytics: AnalyticsReporter
) {

    /** The Atom manager instance, initialized lazily. */
    private val atomManager: AtomManager? by lazy {
        AtomManager.getInstance()
    }

    /**
     * Initiates a VPN connection to the provided location using the stored protocol settings.
     *
     * @param location The location to connect to.
     */
    fun connect(location: AtomDataManager.Location) {

        val fallBackEnable = storage.isAutoUpdate()
        val primaryProtocol = Protocol()
        primaryProtocol.name = storage.getProtocol()
        primaryProtocol.protocol = storage.getProtocol()
        // Read before the "Automatic" remap below, so this keeps "Automatic" while
        // primaryProtocol.name becomes "UDP"; createVpnPropertiesAndConnect branches on this
        // original value.
        val protocolToConnectWith = primaryProtocol.name

        val secondaryProtocol = Protocol()
        secondaryProtocol.name = ""
        val tertiaryProtocol = Protocol()
        tertiaryProtocol.name = ""

        // Server filters apply only to SwitchServer entries, or to Recent entries when logged in;
        // every other case connects with an empty filter list.
        val serverFilters: List<ServerFilter> =
            if (location.connectionType == ItemType.SwitchServer.toString() ||
                (location.connectionType == ItemType.Recent.toString() && storage.isLoggedIn())
            ) {
                location.fetchServerFilter()
            } else {
                ArrayList()
            }

        // Secondary and tertiary repeat the chosen protocol, except for "Automatic", which becomes
        // UDP, then TCP, then UDP. Any other stored name, such as "Proxy", leaves both with empty
        // names.
        when (primaryProtocol.name) {
            "Automatic" -> {
                primaryProtocol.name = "UDP"
                primaryProtocol.protocol = "UDP"
                secondaryProtocol.name = "TCP"
                secondaryProtocol.protocol = "TCP"
                tertiaryProtocol.name = "UDP"
                tertiaryProtocol.protocol = "UDP"
            }

            "TCP" -> {
                secondaryProtocol.name = "TCP"
                secondaryProtocol.protocol = "TCP"
                tertiaryProtocol.name = "TCP"
                tertiaryProtocol.protocol = "TCP"
            }

            "UDP" -> {
                secondaryProtocol.name = "UDP"
                secondaryProtocol.protocol = "UDP"
                tertiaryProtocol.name = "UDP"
                tertiaryProtocol.protocol = "UDP"
            }

            "IKEV" -> {
                secondaryProtocol.name = "IKEV"
                secondaryProtocol.protocol = "IKEV"
                tertiaryProtocol.name = "IKEV"
                tertiaryProtocol.protocol = "IKEV"
            }

            "WireGuard" -> {
                secondaryProtocol.name = "WireGuard"
                secondaryProtocol.protocol = "WireGuard"
                tertiaryProtocol.name = "WireGuard"
                tertiaryProtocol.protocol = "WireGuard"
            }

        }

        when (location.locationType) {
            is AtomDataManager.LocationType.Country -> {
                connectWithCountry(
                    location,
                    protocolToConnectWith,
                    primaryProtocol,
                    secondaryProtocol,
                    tertiaryProtocol,
                    serverFilters,
                    fallBackEnable
                )
            }

            is AtomDataManager.LocationType.City -> {
                connectWithCity(
                    location,
                    protocolToConnectWith,
                    primaryProtocol,
                    secondaryProtocol,
                    tertiaryProtocol,
                    serverFilters,
                    fallBackEnable
                )
            }

            is AtomDataManager.LocationType.SmartConnect -> {
                // SmartConnect always uses the single AUTOMATIC tag and takes no server filters.
                val smartConnectTags = arrayListOf<SmartConnectTag>()
                smartConnectTags.add(SmartConnectTag.AUTOMATIC)
                connectWithSmartConnect(
                    smartConnectTags,
                    protocolToConnectWith,
                    primaryProtocol,
                    secondaryProtocol,
                    tertiaryProtocol,
                    fallBackEnable
                )
            }
        }
    }

    /**
     * Connects to a specific city.
     */
    private fun connectWithCity(
        location: AtomDataManager.Location,
        protocolToConnectWith: String,
        primaryProtocol: Protocol,
        secondaryProtocol: Protocol,
        tertiaryProtocol: Protocol,
        serverFilters: List<ServerFilter>,
        fallBackEnable: Boolean
    ) {
        try {
            // If the conversion or the connect setup throws, the error is printed and no
            // connection is started.
            val city = location.toAtomCity()
            createVpnPropertiesAndConnect(
                protocolToConnectWith,
                secondaryProtocol,
                tertiaryProtocol,
                serverFilters,
                fallBackEnable,
                { VPNProperties.Builder(city, null) },
                { VPNProperties.Builder(city, primaryProtocol) },
                { null }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Connects to a specific country.
     */
    private fun connectWithCountry(
        location: AtomDataManager.Location,
        protocolToConnectWith: String,
        primaryProtocol: Protocol,
        secondaryProtocol: Protocol,
        tertiaryProtocol: Protocol,
        serverFilters: List<ServerFilter>,
        fallBackEnable: Boolean
    ) {
        try {
            val country = location.toAtomCountry()
            // Only fills in a missing recommended protocol; one already set on the country is
            // kept.
            if (country.recommendedProtocol == null) {
                country.recommendedProtocol = primaryProtocol
            }
            createVpnPropertiesAndConnect(
                protocolToConnectWith,
                secondaryProtocol,
                tertiaryProtocol,
                serverFilters,
                fallBackEnable,
                { VPNProperties.Builder(country, null) },
                { VPNProperties.Builder(country, primaryProtocol) },
                { VPNProperties.Builder(country, null) }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Connects using SmartConnect logic.
     */
    private fun connectWithSmartConnect(
        smartConnectTags: java.util.ArrayList<SmartConnectTag>,
        protocolToConnectWith: String,
        primaryProtocol: Protocol,
        secondaryProtocol: Protocol,
        tertiaryProtocol: Protocol,
        fallBackEnable: Boolean
    ) {
        // Both builder lambdas are the same here, so SmartConnect ignores whether the protocol is
        // "Automatic".
        createVpnPropertiesAndConnect(
            protocolToConnectWith,
            secondaryProtocol,
            tertiaryProtocol,
            mutableListOf(),
            fallBackEnable,
            { VPNProperties.Builder(primaryProtocol, smartConnectTags) },
            { VPNProperties.Builder(primaryProtocol, smartConnectTags) },
            { null }
        )
    }

    /**
     * Centralized logic for preparing Atom [VPNProperties.Builder].
     * Handles protocol switching, port management, and connectivity checks.
     */
    private fun createVpnPropertiesAndConnect(
        whichProtocolToConnect: String,
        secondaryProtocol: Protocol,
        tertiaryProtocol: Protocol,
        serverFilters: List<ServerFilter>,
        fallBackEnable: Boolean,
        getDefaultWithAutomaticProtocolSelectionBuilder: () -> VPNProperties.Builder?,
        getDefaultWithCustomProtocolBuilder: () -> VPNProperties.Builder?,
        getDefaultBuilderWithUserPreferredProtocol: () -> VPNProperties.Builder?
    ) {
        var vpnProperties: VPNProperties.Builder? = null
        // "Automatic" builds without a fixed protocol, reuses the last protocol that dialed
        // successfully, and lets the SDK switch protocols.
        if (whichProtocolToConnect == "Automatic") {
            vpnProperties = getDefaultWithAutomaticProtocolSelectionBuilder()
                ?.useLastSuccessfulDialedProtocol(true)
                ?.enableProtocolSwitch(true)
        } else if (whichProtocolToConnect == "WireGuard") {
            if (fallBackEnable) {
                // WireGuard with fallback allows protocol switching but keeps failover off in both
                // branches.
                vpnProperties = getDefaultWithCustomProtocolBuilder()?.enableProtocolSwitch(true)
                    ?.withUseFailoverEnabled(false)
            } else {
                vpnProperties =
                    getDefaultWithCustomProtocolBuilder()
                        ?.withSecondaryProtocol(secondaryProtocol)
                        ?.withTertiaryProtocol(tertiaryProtocol)
                        ?.enableProtocolSwitch(false)
                        ?.withUseFailoverEnabled(false)
            }
        } else {
            // With fallback off, the secondary and tertiary protocols set in connect() are passed
            // explicitly and switching is disabled.
            if (fallBackEnable) {
                vpnProperties = getDefaultWithCustomProtocolBuilder()
                    ?.enableProtocolSwitch(true)
            } else {
                vpnProperties =
                    getDefaultWithCustomProtocolBuilder()
                        ?.withSecondaryProtocol(secondaryProtocol)
                        ?.withTertiaryProtocol(tertiaryProtocol)
                        ?.enableProtocolSwitch(false)
            }
        }
        vpnProperties?.let {
            // UDP always gets a manual port; with none stored that port is 0. TCP gets one only
            // when a port is stored and storage.isAppAllowed("TCP") is false. A stored port that
            // is not numeric throws NumberFormatException here.
            if (whichProtocolToConnect == "UDP" ||
                (whichProtocolToConnect == "TCP" &&
                    !storage.isAppAllowed(whichProtocolToConnect) &&
                    storage.getProtocolFor(whichProtocolToConnect) != null)
            ) {
                it.withManualPort(
                    (storage.getProtocolFor(whichProtocolToConnect)
                        ?: "0").toInt()
                )
            }
            // Split tunneling and the manual port are both read from storage before clearAll runs
            // on the next line; moving clearAll above them would read after the clear.
            handleSplitTunneling(it)
            storage.clearAll()
            // The SDK's own connectivity check is turned off, and the filter list is applied even
            // when empty.
            it.doCheckInternetConnectivity(false).withServerFilter(serverFilters)
            // With no AtomManager instance the prepared builder is dropped and nothing connects.
            atomManager?.let { it1 ->
                it1.connect(
                    context,
                    it.build()
                )
            }
        }

    }

    /**
     * Configures split-tunneling based on user settings.
     * Split-tunneling allows specific apps to bypass the VPN or only allows select apps to use it.
     *
     * @param vpnProperties The [VPNProperties.Builder] to configure.
     */
    private fun handleSplitTunneling(vpnProperties: VPNProperties.Builder) {
        val receivedSplittingMode = storage.getSplitTunnelStatus()
        // Any mode other than these two leaves all traffic on the VPN.
        if (receivedSplittingMode == "split_tunnel_allowed_apps") {
            val allowedApps = storage.getSplitApps()
            val allowedAppsList = allowedApps.map { it.packageName }.toMutableList()
            vpnProperties.withSplitTunneling(allowedAppsList.toTypedArray())
        } else if (receivedSplittingMode == "split_tunnel_do_not_allowed_apps") {
            val doNotAllowedApps = storage.getAllowedApps()
            val doNotAllowedAppsList = doNotAllowedApps.map { it.packageName }.toMutableList()
            vpnProperties.withReverseSplitTunneling(doNotAllowedAppsList.toTypedArray())
        }
    }

    /** Sets user-specific credentials in the Atom SDK. */
    fun setUserCredentials(
        vpnCredentials: VPNCredentials?,
        callback: DefaultCallback<Void> = object : DefaultCallback<Void>() {}
    ) {
        atomManager?.setVPNCredentials(vpnCredentials)
    }

    /** Retrieves a specific location by its ISO code. */
    suspend fun getLocationByISO(locationISO: String) = atomDataManager.getLocationByISO(locationISO)

    /** Checks if the VPN service is prepared. */
    fun isVPNServicePrepared(context: Context): Boolean {
        // Reports false when no AtomManager instance is available.
        return atomManager?.isVPNServicePrepared(context) ?: false
    }

    /** Returns the timestamp when the current VPN connection was established. */
    fun getConnectedTime(): Date? {
        return atomManager?.getConnectedTime(context)
    }

    /** Cancels any ongoing VPN connection attempt. */
    fun cancel(): Unit? {
        return atomManager?.cancel(context)
    }

    /** Disconnects the current VPN connection. */
    fun disconnect(): Unit? {
        return atomManager?.disconnect(context)
    }

    /** Returns detailed information about the current connection. */
    fun getConnectionDetails(): ConnectionDetails? {
        return atomManager?.connectionDetails
    }

    /** Clears the lockdown notification shown by the SDK. */
    fun clearAlwaysOnNotification() {
        atomManager?.clearLockDownNotification()
    }

    /** Returns the IP address assigned to the device while connected to VPN, or an empty string. */
    fun getVpnIp(): String {
        // An empty string also covers a missing AtomManager instance.
        return atomManager?.getConnectedIp(context) ?: ""
    }

    /**
     * Returns the connected location of VPN.
     *
     * @param selectedLocation The selected location, used as the result in proxy mode.
     * @return The connected location as [AtomDataManager.Location].
     */
    suspend fun getConnectedLocation(selectedLocation: AtomDataManager.Location?): AtomDataManager.Location? =
        suspendCancellableCoroutine { cont ->
            atomManager?.getConnectedLocation(object : Callback<Location> {
                override fun onSuccess(result: Location?) {
                    result?.let {
                        // In proxy mode the caller's selected location is returned, changed in
                        // place with the connected IP.
                        if (storage.getProtocol() == "Proxy") {
                            selectedLocation?.let {
                                it.ip = result.ip ?: ""
                                cont.resume(it)
                            } ?: cont.resume(null)
                        } else {
                            // Builds the location from the result's city, or its country if there
                            // is no city, then adds the server's NAS identifier and IP, with empty
                            // strings when absent.
                            getLocation(it)?.let {
                                it.nasIdentifier = result.server?.nasIdentifier ?: ""
                                it.ip = result.ip ?: ""
                                cont.resume(it)
                            } ?: cont.resume(null)
                        }
                    } ?: cont.resume(null)
                }

                override fun onError(error: AtomException?) {
                    error?.let {
                        // The error is logged first, then thrown to the suspended caller.
                        analytics.logLocationError(it.errorMessage)
                        cont.resumeWithException(it)
                    }
                }

                override fun onNetworkError(error: AtomException?) {
                    error?.let {
                        analytics.logLocationError(it.errorMessage)
                        cont.resumeWithException(it)
                    }
                }

            })
        }

    /** Initiates the OS-level permission request for VPN access. */
    fun requestVpnPermission(activity: Activity): Unit? {
        return atomManager?.getVPNServicePermission(activity)
    }

    /** Binds the IKEv2 state service. */
    fun bindIKEVStateService(context: Context) {
        atomManager?.bindIKEVStateService(context)
    }

    /** Unbinds the IKEv2 state service. */
    fun unBindIKEVStateService(context: Context) {
        atomManager?.unBindIKEVStateService(context)
    }

    /** Clears the VPN profile created by the SDK. */
    fun logout() {
        atomManager?.clearVPNProfile()
    }

    /** Returns the current VPN status from the SDK, or an empty string. */
    fun getCurrentVpnStatus(): String {
        return atomManager?.getCurrentVpnStatus(context) ?: ""
    }

    /**
     * Checks if an always-on VPN is set in Android settings.
     *
     * @return `true` if another app is set as the always-on VPN.
     */
    fun isVpnAlwaysOn(): Boolean {
        var result = false
        try {
            // Returns true only when this setting names a package other than this app; our own
            // package, null or empty means false.
            val activeVPNPackage = Settings.Secure.getString(context.contentResolver, "always_on_vpn_app")
            result = activeVPNPackage != context.packageName && !activeVPNPackage.isNullOrEmpty()
        } catch (ex: Exception) {
            // Unreadable setting is treated as not always-on.
        }
        return result
    }

    /**
     * Resumes [cont] with the location for "US"; used in proxy mode or when no
     * recommended location is available.
     */
    private fun getDefaultRecommendedLocation(cont: CancellableContinuation<AtomDataManager.Location?>) {
        // Runs in a new IO scope not tied to the caller, and resumes with the "US" location, or
        // null when none is found.
        CoroutineScope(Dispatchers.IO).launch {
            val location = atomDataManager.getLocationByISO("US")
            if (location != null) {
                cont.resume(location)
            } else {
                cont.resume(null)
            }
        }
    }

    /**
     * Retrieves the recommended location as [AtomDataManager.Location].
     * Falls back to the default location in proxy mode or on errors.
     */
    suspend fun getRecommendedLocation(): AtomDataManager.Location? =
        suspendCancellableCoroutine { cont ->
            val protocolKey = storage.getProtocol()
            if (protocolKey == "Proxy") {
                getDefaultRecommendedLocation(cont)
            } else {
                // "Automatic" asks for a recommendation with no protocol filter; any other key
                // filters by that protocol.
                val filter = if (protocolKey == "Automatic") {
                    FilterLocation()
                } else {
                    FilterLocation(protocolKey = protocolKey)
                }
                atomManager?.getRecommendedLocation(filter, object : Callback<Location> {
                    override fun onSuccess(result: Location?) {
                        result?.let {
                            val location = getLocation(it)
                            if (location != null) {
                                cont.resume(location)
                            } else {
                                cont.resume(null)
                            }
                        } ?: cont.resume(null)
                    }

                    override fun onError(error: AtomException?) {
                        // Both SDK errors and network errors fall back to the "US" location.
                        getDefaultRecommendedLocation(cont)
                    }

                    override fun onNetworkError(error: AtomException?) {
                        getDefaultRecommendedLocation(cont)
                    }

                })
            }
        }

    /**
     * Converts an SDK location to an app location, preferring the city over the country.
     */
    private fun getLocation(
        location: Location
    ): AtomDataManager.Location? = if (location.city != null) {
        // City is preferred over country; both are converted with false.
        location.city?.toLocation(false)
    } else if (location.country != null) {
        location.country?.toLocation(false)
    } else null
}
