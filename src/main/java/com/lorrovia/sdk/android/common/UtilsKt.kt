/*
 * Top-level helpers exposed to Java as the class UtilsKt: reading the airplane-mode setting,
 * zeroing the last segment of an IP address, and generic Gson deserialization.
 */
@file:JvmName("UtilsKt")

package com.lorrovia.sdk.android.common

import android.content.Context
import android.provider.Settings
import com.google.gson.Gson

fun logD(msg: String, tag: String = "") {
}

fun logE(msg: String, tag: String = "") {
}

/**
 * Function to check whether the airplane mode is ON or OFF
 * @param [context] - The application context
 * @return [Boolean] - true `if` ON, `else` OFF
 */
fun isAirplaneModeOn(context: Context): Boolean {
    // The default of 0 makes a missing setting read as off.
    return Settings.Global.getInt(
        context.contentResolver,
        Settings.Global.AIRPLANE_MODE_ON, 0
    ) != 0
}



fun replaceLastHostOfIPAddress(ip: String): String {
    val builder = StringBuilder()
    if (Common.validateIPv4Address(ip)) {
        builder.append(ip.substring(0, ip.lastIndexOf(".")))
        builder.append(".0")
    } else if (Common.validateIPv6Address(ip)) {
        builder.append(ip.substring(0, ip.lastIndexOf(":")))
        builder.append(":0000")
    }else{
        builder.append(ip)
    }
    return builder.toString()
}

/**
 * Reified T lets Gson receive the runtime class; returns null for null input or when parsing
 * throws.
 */
inline fun <reified T> mapToDataModel(data: String?): T? {
    val model = if (data != null) {
        val mGson = Gson()
        try {
            mGson.fromJson(data, T::class.java)
        } catch (e: Exception) {
            null
        }
    } else {
        null
    }
    return model
}
