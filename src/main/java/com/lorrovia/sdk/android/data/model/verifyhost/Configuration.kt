package com.lorrovia.sdk.android.data.model.verifyhost

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import r5.j_2

/**
 * Either field is null when its key is absent; the version is kept as a string, not a number.
 */
@Keep
class Configuration {
    @j_2(name = "configuration")
    @SerializedName("configuration")
    var configuration: String? = null

    @j_2(name = "configuration_version")
    @SerializedName("configuration_version")
    var configurationVersion: String? = null
}
