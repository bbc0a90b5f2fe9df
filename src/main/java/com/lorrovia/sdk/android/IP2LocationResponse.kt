/*
 * Location lookup response. Gson and Moshi map it to the same JSON keys. It checks whether its
 * string latitude and longitude are usable.
 */
package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.common.isValidLatLang
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class IP2LocationResponse {
    @SerializedName("ip")
    @Json(name = "ip")
    var ip: String = ""

    @SerializedName("city")
    @Json(name = "city")
    var city: String? = ""

    @SerializedName("country")
    @Json(name = "country")
    var country: String? = ""

    @SerializedName("iso2")
    @Json(name = "iso2")
    var iso2: String = ""

    @SerializedName("isp")
    @Json(name = "isp")
    var isp: String = ""

    @SerializedName("latitude")
    @Json(name = "latitude")
    var latitude: String = ""

    @SerializedName("longitude")
    @Json(name = "longitude")
    var longitude: String = ""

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
