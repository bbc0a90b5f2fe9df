package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS
import com.google.gson.annotations.SerializedName

import com.squareup.moshi.Json

/**
 * Each key is declared for both Gson and Moshi. The two names must stay equal so either path reads
 * the same JSON.
 */
class MultipleDedicatedDNSBody {

    @SerializedName("device_type")
    @Json(name = "device_type")
    var deviceType: String? = ""

    @SerializedName("username")
    @Json(name = "username")
    var username: String? = null

    @SerializedName("hosts")
    @Json(name = "hosts")
    var hosts: List<MultipleDedicatedDNS>? = null
}
