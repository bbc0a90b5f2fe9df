package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS
import com.google.gson.annotations.SerializedName

import r5.j_2

/**
 * Each key is declared for both Gson and j_2. The two names must stay equal so either path reads
 * the same JSON.
 */
class MultipleDedicatedDNSBody {

    @SerializedName("device_type")
    @j_2(name = "device_type")
    var deviceType: String? = ""

    @SerializedName("username")
    @j_2(name = "username")
    var username: String? = null

    @SerializedName("hosts")
    @j_2(name = "hosts")
    var hosts: List<MultipleDedicatedDNS>? = null
}
