package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import r5.j_2

class InventoryAcknowledgementServer {
    /**
     * Nullable, since a JSON null read by Gson replaces the empty default.
     */
    @SerializedName("dns")
    @j_2(name = "dns")
    var dns: String? = ""
}
