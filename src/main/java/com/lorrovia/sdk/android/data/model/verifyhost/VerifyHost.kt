/*
 * Describes a host verification payload, parsed by Moshi or Gson: a username, a protocol and a
 * list of Configuration entries. Protocol starts as an empty string, the others as null.
 */
package com.lorrovia.sdk.android.data.model.verifyhost

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import com.squareup.moshi.Json

@Keep
class VerifyHost {

    @Json(name = "username")
    @SerializedName("username")
    var username: String? = null

    @Json(name = "protocol")
    @SerializedName("protocol")
    var protocol: String? = ""

    @Json(name = "configurations")
    @SerializedName("configurations")
    var configurations: List<Configuration>? = null

}
