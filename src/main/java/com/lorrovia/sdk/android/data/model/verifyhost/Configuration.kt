/*
 * Pairs one configuration string with its version, read from the JSON keys configuration and
 * configuration_version by Moshi or Gson; both start null and are mutable.
 */
package com.lorrovia.sdk.android.data.model.verifyhost

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import com.squareup.moshi.Json

@Keep
class Configuration {
    @Json(name = "configuration")
    @SerializedName("configuration")
    var configuration: String? = null

    @Json(name = "configuration_version")
    @SerializedName("configuration_version")
    var configurationVersion: String? = null
}
