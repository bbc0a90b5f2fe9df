/*
 * Groups stateless Android helpers in a singleton: network status read from the active network's
 * capabilities, lookup of the current process name, a local-subnet exclusion string, Gson
 * serialization, error-message extraction and host extraction from the configured API URLs.
 * getInternetInfo is the public entry for connectivity and always takes the capability-based path.
 * No function keeps state between calls; each serialization builds its own Gson instance.
 */
package com.lorrovia.sdk.android.common

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Process
import com.lorrovia.sdk.android.data.model.NetworkData
import com.lorrovia.sdk.android.data.model.NetworkType
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls
import com.lorrovia.sdk.android.shield.states.AtomShieldFeature
import com.google.gson.Gson
import de.blinkt.openvpn.core.NetworkUtils
import com.google.gson.JsonParseException
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Utils {

    private fun isConnectedOnPostMDevices(context: Context): com.lorrovia.sdk.android.data.model.NetworkData {
        val connMgr = (context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
        val network = connMgr.activeNetwork
        val networkCapabilities = connMgr.getNetworkCapabilities(network)
        // The network counts as available only when it both offers internet and has been
        // validated, so a connected Wi-Fi without working internet reads as false; null
        // capabilities (no active network) also give false.
        val isNetworkAvailable: Boolean =
            if (networkCapabilities == null) false else (networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) && networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_VALIDATED
            ))
        // Transports are checked independently, so several can appear at once, e.g. a VPN running
        // over Wi-Fi yields [WIFI, VPN]; the list is empty when capabilities are null.
        val networkTypes = ArrayList<com.lorrovia.sdk.android.data.model.NetworkType>()
        if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) networkTypes.add(
            com.lorrovia.sdk.android.data.model.NetworkType.WIFI
        )
        if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true) networkTypes.add(
            com.lorrovia.sdk.android.data.model.NetworkType.CELLULAR
        )
        if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true) networkTypes.add(
            com.lorrovia.sdk.android.data.model.NetworkType.VPN
        )
        return com.lorrovia.sdk.android.data.model.NetworkData(
            isNetworkAvailable, networkTypes
        )
    }

    /**
     * Legacy path based on the deprecated NetworkInfo: it treats a connecting network as
     * connected, and since a NetworkInfo has a single type, the list holds at most one entry.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Suppress("DEPRECATION")
    private fun isConnectedOnPreMDevices(context: Context): com.lorrovia.sdk.android.data.model.NetworkData {
        val cm = (context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        val connected = (netInfo != null && netInfo.isConnectedOrConnecting)
        val networkTypes = ArrayList<com.lorrovia.sdk.android.data.model.NetworkType>()
        if (netInfo?.type == ConnectivityManager.TYPE_WIFI) networkTypes.add(
            com.lorrovia.sdk.android.data.model.NetworkType.WIFI
        )
        if (netInfo?.type == ConnectivityManager.TYPE_MOBILE) networkTypes.add(
            com.lorrovia.sdk.android.data.model.NetworkType.CELLULAR
        )
        if (netInfo?.type == ConnectivityManager.TYPE_VPN) networkTypes.add(
            com.lorrovia.sdk.android.data.model.NetworkType.VPN
        )
        return com.lorrovia.sdk.android.data.model.NetworkData(connected, networkTypes)
    }

    /**
     * Wraps each feature's string form in backticks and joins them with " and ", e.g. two features
     * A and B become "`A` and `B`"; an empty list returns "" early.
     */
    fun getAtomShieldFeatures(features: List<AtomShieldFeature>): String {
        if (features.isEmpty()) return ""
        val featuresString = features.joinToString(" and ") { "`$it`" }
        return featuresString
    }

    fun getCurrentProcessName(context: Context): String? {
        val pid = Process.myPid()
        val processName =
            with(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager) {
                // Gives null when the process list is unavailable or no entry has this process's
                // pid.
                runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            }
        return processName
    }

    /**
     * The device's local networks, space separated, for strongSwan's excluded subnets.
     */
    fun getExcludedIPs(context: Context): String = NetworkUtils.getLocalNetworks(context, false).joinToString(" ")

    fun getInternetInfo(context: Context): com.lorrovia.sdk.android.data.model.NetworkData {
        return isConnectedOnPostMDevices(context)
    }

    /**
     * Prefers message, falls back to localizedMessage, and returns "" for a null throwable or when
     * both are null.
     */
    fun getLocalizedMessage(t: Throwable?): String {
        t?.message?.let { return it }
        return t?.localizedMessage ?: ""
    }

    /**
     * True for Moshi data or encoding errors and for Gson parse errors, so callers can handle
     * malformed JSON from either library the same way.
     */
    fun isJsonException(e: Throwable) =
        (e is JsonDataException || e is JsonEncodingException || e is com.google.gson.JsonParseException)

    /**
     * Serializes on the Default dispatcher, then invokes the callback on the Main thread; if
     * serialization throws, the callback receives "". The callback's return value is ignored.
     */
    fun <T : Any> objectToString(data: Any?, callback: (String) -> T) {
        CoroutineScope(Dispatchers.Default).launch(block = {
            var stringModel = ""
            val mGson = Gson()
            try {
                stringModel = mGson.toJson(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) { callback(stringModel) }
        })
    }

    /**
     * Same serialization as objectToString, but on the caller's thread; returns "" when Gson
     * throws.
     */
    fun objectToStringSync(data: Any?) : String{
        var stringModel = ""
        val mGson = Gson()
        try {
            stringModel = mGson.toJson(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return stringModel
    }

    fun primaryHost(context: Context) : String{
        // Returns only the host part of the base URL, or "" when the URL has no parsable host.
        return Uri.parse(ApiUrls.getInstance(context).baseUrl).host ?: ""
    }

    fun secondaryHost(context: Context) : String{
        return Uri.parse(ApiUrls.getInstance(context).secondary_base_url).host ?: ""
    }
}
