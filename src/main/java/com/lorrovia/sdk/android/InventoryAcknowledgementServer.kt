/*
 * Holds a nullable dns string, mapped to the dns key by Gson and Moshi.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class InventoryAcknowledgementServer {
    @SerializedName("dns")
    @Json(name = "dns")
    var dns: String? = ""
}
