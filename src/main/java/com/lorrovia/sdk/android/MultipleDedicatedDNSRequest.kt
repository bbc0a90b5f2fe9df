/*
 * Request payload naming a device type, a username and the hosts to resolve, with each key kept
 * equal for Gson and Moshi.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

import com.squareup.moshi.Json

class MultipleDedicatedDNSRequest {

    @SerializedName("device_type")
    @Json(name = "device_type")
    var deviceType: String? = ""

    @SerializedName("username")
    @Json(name = "username")
    var username: String? = null

    @SerializedName("hosts")
    @Json(name = "hosts")
    var hosts: List<DedicatedDNSRequest>? = null

    class DedicatedDNSRequest {
        var host: String? = ""
        var protocol: String? = null
        var sDedicatedIp: String? = null
        var sClientPublicKey: String? = null

        /**
         * Marks the JVM field transient, which both Gson and Moshi skip, so the port is never
         * sent.
         */
        @Transient
        var portNumber: Int = 0
    }

}
