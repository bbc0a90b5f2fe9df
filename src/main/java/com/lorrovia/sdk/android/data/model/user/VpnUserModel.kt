/*
 * Holds a VPN username and password parsed by Moshi or Gson under identical JSON keys; either
 * stays null when absent.
 */
package com.lorrovia.sdk.android.data.model.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import com.squareup.moshi.Json

@Keep
class VpnUserModel {
    @Json(name = "vpnUsername")
    @SerializedName("vpnUsername")
    val vpnUsername: String? = null

    @Json(name = "vpnPassword")
    @SerializedName("vpnPassword")
    val vpnPassword: String? = null

}
