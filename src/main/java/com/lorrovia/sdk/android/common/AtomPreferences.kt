/*
 * Persists SDK state in one SharedPreferences file. Notification, connection details and VPN
 * properties are stored as Gson JSON strings, the last country as a plain string and the dial
 * timestamp as a long. init must run first: until then preferences is null, so every getter
 * returns null or 0 and every save does nothing. The private save and parse helpers use a reified
 * TypeToken so each generic type keeps its full declared type, and they swallow any exception.
 */
package com.lorrovia.sdk.android.common

import android.content.Context
import android.content.SharedPreferences
import com.lorrovia.core.models.AtomNotification
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNProperties
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

internal object AtomPreferences {
    private const val USER_LAST_COUNTRY = "user_last_country"
    private const val ATOM_NOTIFICATION = "atom_notification"
    private const val ATOM_CONNECTION_DETAILS = "atom_connection_details"
    private const val ATOM_VPN_PROPERTIES = "atom_vpn_properties"
    private const val LAST_SUCCESSFUL_DIALED_PROTOCOL_TIMESTAMP =
        "last_successful_dialed_protocol_timestamp"

    private val gson = Gson()
    private var preferences: SharedPreferences? = null

    /**
     * Writes asynchronously through apply(), and any serialization error is discarded, so a caller
     * cannot tell whether the write succeeded.
     */
    private inline fun <reified T> save(key: String, data: T) {
        try {
            val type: Type = object : TypeToken<T>() {}.type

            preferences?.edit()?.putString(key, gson.toJson(data, type))?.apply()
        } catch (e: Exception) {
            // saving is best effort
        }
    }

    private inline fun <reified T> parse(key: String): T? {
        return try {
            val type = object : TypeToken<T>() {}.type

            // A missing key or an uninitialized store yields null here, and Gson turns a null
            // string into a null result instead of throwing.
            val prefString = preferences?.getString(key, null)

            gson.fromJson<T>(prefString, type).apply {
                logD("$key: $this")
            }

        } catch (e: Exception) {
            // Malformed or incompatible JSON, for example after a model class changes, is read as
            // absent rather than raising an error.
            null
        }
    }

    fun init(context: Context) {
        // The file name comes from the host package, e.g. "com.example.app" gives
        // "com.example.app_atom_common_pref". Calling init again replaces the current instance.
        preferences = context.getSharedPreferences("${context.packageName}_atom_common_pref", Context.MODE_MULTI_PROCESS)
    }

    fun getAtomNotification(): AtomNotification? = parse(ATOM_NOTIFICATION)

    fun getConnectionDetails(): ConnectionDetails? = parse(ATOM_CONNECTION_DETAILS)

    fun getLastSuccessfulDialedProtocolTimestamp(): Long {
        // Returns 0 both when no timestamp was ever stored and when init has not run.
        return preferences?.getLong(LAST_SUCCESSFUL_DIALED_PROTOCOL_TIMESTAMP, 0L) ?: 0L
    }

    fun getUserLastCountry(): String? = preferences?.getString(USER_LAST_COUNTRY, null)

    fun getVPNProperties(): VPNProperties? = parse(ATOM_VPN_PROPERTIES)

    fun saveAtomNotification(notification: AtomNotification) {
        save(ATOM_NOTIFICATION, notification)
    }

    fun saveConnectionDetails(connectionDetails: ConnectionDetails?) {
        save(ATOM_CONNECTION_DETAILS, connectionDetails)
    }

    fun saveUserLastCountry(country: String?) {
        preferences?.edit()?.apply {
            // On Android, putting a null string removes the key, so getUserLastCountry then
            // returns null.
            putString(USER_LAST_COUNTRY, country)
            apply()
        }
    }

    fun saveVPNProperties(vpnProperties: VPNProperties?) {
        save(ATOM_VPN_PROPERTIES, vpnProperties)
    }

    fun updateLastSuccessfulDialedProtocolTimestamp(timestamp: Long) {
        preferences?.edit()?.apply {
            putLong(LAST_SUCCESSFUL_DIALED_PROTOCOL_TIMESTAMP, timestamp)
            apply()
        }
    }

}
