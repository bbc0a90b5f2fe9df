/*
 * Response holder filled only by the JSON deserializer, since header has no public accessor and
 * body's setter is private.
 */
package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.data.model.Header
import com.google.gson.annotations.SerializedName

import com.squareup.moshi.Json

class MultipleDedicatedDNSResponse {

    @SerializedName("header")
    @Json(name = "header")
    private var header: Header? = null

    @SerializedName("body")
    @Json(name = "body")
    var body: MultipleDedicatedDNSBody? = null
        private set

}
