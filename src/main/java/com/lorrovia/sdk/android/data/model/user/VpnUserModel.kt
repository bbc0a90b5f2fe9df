package com.lorrovia.sdk.android.data.model.user

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import r5.j_2

/**
 * Both fields are read-only and stay null until a JSON parser fills them from the response.
 */
@Keep
class VpnUserModel {
    @j_2(name = "vpnUsername")
    @SerializedName("vpnUsername")
    val vpnUsername: String? = null

    @j_2(name = "vpnPassword")
    @SerializedName("vpnPassword")
    val vpnPassword: String? = null

}
