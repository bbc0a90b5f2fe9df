/*
 * Keeps the settings of the most recent VPN connection. Some of these live in Storage-backed
 * delegated properties, and others are in-memory fields that lazily read or write JSON in the same
 * Storage. getConnectionProperties gathers them, together with flags from AppStateStore, into one
 * VpnConnectionProperties snapshot and prefers in-memory values over stored ones. clear resets the
 * selection, protocol, interface and split-tunneling data in memory and in storage.
 */
package com.sylevex.core.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.atom.bpc.AtomDataManager.Location
import com.sylevex.core.atom.bpc.AtomDataManager.ServerFilter
import app.storage.AppStateStore
import app.storage.Storage

class RecentConnection(
    private val storage: Storage,
    val persistenceStorage: AppStateStore,
    private val gson: Gson,
) {
    /**
     * A TypeToken keeps the ArrayList element type at runtime, so Gson builds ServerFilter objects
     * rather than generic maps.
     */
    private val filterListType = object : TypeToken<ArrayList<AtomDataManager.ServerFilter>>() {}.type
    /**
     * Each delegated property is stored under the key string given to StoragePropertyDelegate, and
     * clear writes empty strings to several of them.
     */
    var selectedInterface by StoragePropertyDelegate(storage, "selected_interface")
    var selectedScreen by StoragePropertyDelegate(storage, "selected_screen")
    var connectVia by StoragePropertyDelegate(storage, "connect_via")
    var speedUpload by StoragePropertyDelegate(storage, "key_upload_speed")
    var speedDownload by StoragePropertyDelegate(storage, "key_downloading_speed")
    var cocProperties by StoragePropertyDelegate(storage, "key_coc_properties")
    var selectedProtocol by StoragePropertyDelegate(storage, "key_select_protocol_on_recent_connection")

    var connectedLocation: Location? = null
        get() {
            // After the first successful read, the parsed location is cached in the backing field;
            // the home screen sets it when it learns the connected location.
            if (field != null) return field
            val connectedLocationJson = storage.getString("connected_location", "")
            if (connectedLocationJson.isNotEmpty()) {
                return gson.fromJson(connectedLocationJson, Location::class.java).also {
                    field = it
                }
            }
            return null
        }
    /**
     * Unlike connectedLocation, a parsed value is not cached here, so each read parses the stored
     * JSON again until something is assigned. Assigning a value persists it, and assigning null
     * removes the key.
     */
    var selectedLocation: Location? = null
        get() {
            if (field != null) return field
            val selectedLocationJson = storage.getString("selected_location_obj", "")
            if (selectedLocationJson.isNotEmpty()) {
                return gson.fromJson(selectedLocationJson, Location::class.java)
            }
            return null
        }
        set(value) {
            field = value
            if (value != null) {
                storage.setString("selected_location_obj", gson.toJson(value))
            } else {
                storage.remove("selected_location_obj")
            }
        }

    /**
     * Reads return only the in-memory value, which starts as false. Each assignment is also saved
     * under key_is_manual_connection and must be non-null because of the !!.
     */
    var manualConnection: Boolean? = false
        set(value) {
            field = value
            storage.setBoolean("key_is_manual_connection", value!!)
        }

    var splitTunnelingStatus: String? = null

    var serverFilters: ArrayList<ServerFilter>? = null

    fun getConnectionProperties(): VpnConnectionProperties {
        val via = connectVia
        val interface2 = selectedInterface
        val protocol = selectedProtocol
        val location = selectedLocation
        val isPremium = persistenceStorage.isPremium
        val isLoggedIn = persistenceStorage.isLoggedIn
        // An in-memory status wins; otherwise the stored one is used, which is an empty string
        // when the key is missing.
        val splitTunnelingStatus =
            splitTunnelingStatus
                ?: storage.getString(
                    "key_split_tunneling_status",
                    "",
                )
        // Stored filters are parsed only when their JSON is non-empty. The parsed list is not kept
        // in serverFilters, so each call parses it again.
        val serverFilters =
            serverFilters ?: storage.getString(
                "location_server_filters",
                "",
            ).takeIf { it.isNotEmpty() }?.let { gson.fromJson<ArrayList<ServerFilter>>(it, filterListType) }
        val splitRouting = persistenceStorage.isAutoReconnect
        val via2 = selectedScreen
        val isAllowed = persistenceStorage.isAppAllowed(persistenceStorage.protocol)
        // The arguments are positional, so their order must stay in step with the
        // VpnConnectionProperties constructor.
        return VpnConnectionProperties(
            via,
            interface2,
            protocol,
            location,
            isPremium,
            isLoggedIn,
            splitTunnelingStatus,
            serverFilters,
            splitRouting,
            via2,
            isAllowed,
        )
    }

    fun clear() {
        connectVia = ""
        selectedInterface = ""
        selectedLocation = null
        cocProperties = ""
        selectedProtocol = ""
        storage.remove("connection_info")
        // Both the in-memory status and its stored copy are cleared, so getConnectionProperties
        // then yields an empty status.
        splitTunnelingStatus = null
        storage.remove("key_split_tunneling_status")
        persistenceStorage.isPaused = false
        manualConnection = false
    }
}
