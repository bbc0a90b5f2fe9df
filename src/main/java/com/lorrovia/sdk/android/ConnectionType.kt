/*
 * Kinds of connection. Each constant has a Gson serialized name and a toString override that
 * returns its text form. For every constant but the last, the two forms are the same string.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

internal enum class ConnectionType {
    @SerializedName("PSK")
    PSK {
        override fun toString(): String = "PSK"
    },
    @SerializedName("Country")
    COUNTRY {
        override fun toString(): String = "Country"
    },
    @SerializedName("City")
    CITY {
        override fun toString(): String = "City"
    },
    @SerializedName("Channel")
    CHANNEL {
        override fun toString(): String = "Channel"
    },
    @SerializedName("SmartConnect")
    SMART_CONNECT {
        override fun toString(): String = "SmartConnect"
    },
    @SerializedName("Manual")
    MANUAL {
        override fun toString(): String = "Manual"
    },
    @SerializedName("ManualWithConfig")
    MANUAL_WITH_CONFIG {
        override fun toString(): String = "ManualWithConfig"
    },
    @SerializedName("ManualWithDedicatedDNS")
    MANUAL_WITH_DEDICATED_DNS {
        override fun toString(): String = "ManualWithDedicatedDNS"
    },
    /**
     * Gson reads and writes this constant as DedicatedVPS, while toString returns
     * ManualWithDedicatedVPS, so its serialized and printed forms differ.
     */
    @SerializedName("DedicatedVPS")
    MANUAL_WITH_DEDICATED_VPS {
        override fun toString(): String = "ManualWithDedicatedVPS"
    }
}
