package com.lorrovia.sdk.android

import com.lorrovia.sdk.android.data.model.Header
import com.google.gson.annotations.SerializedName

import r5.j_2

/**
 * header has no accessor. Only body is readable outside, and it is filled by deserialization.
 */
class MultipleDedicatedDNSResponse {

    @SerializedName("header")
    @j_2(name = "header")
    private var header: Header? = null

    @SerializedName("body")
    @j_2(name = "body")
    var body: MultipleDedicatedDNSBody? = null
        private set

}
