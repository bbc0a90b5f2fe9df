package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.common.isValidLatLang
import com.google.gson.annotations.SerializedName
import r5.j_2

class IP2LocationResponse {
    @SerializedName("ip")
    @j_2(name = "ip")
    var ip: String = ""

    @SerializedName("city")
    @j_2(name = "city")
    var city: String? = ""

    @SerializedName("country")
    @j_2(name = "country")
    var country: String? = ""

    @SerializedName("iso2")
    @j_2(name = "iso2")
    var iso2: String = ""

    @SerializedName("isp")
    @j_2(name = "isp")
    var isp: String = ""

    @SerializedName("latitude")
    @j_2(name = "latitude")
    var latitude: String = ""

    @SerializedName("longitude")
    @j_2(name = "longitude")
    var longitude: String = ""

    /**
     * True only when both coordinates are non-blank, parse as doubles and pass isValidLatLang.
     */
    fun isLatLngAvailable(): Boolean {
        return try {
            if (!latitude.isBlank() && !longitude.isBlank() && isValidLatLang(latitude.toDouble(), longitude.toDouble())) {
                return true
            }
            false
        } catch (e: Exception) {
            false
        }
    }

}
