/*
 * Ways a connection can end: automatic, manual, COCDisconnected, cancelled, or from a
 * notification. For each constant, the Gson serialized name and toString return the same string as
 * the Kotlin name.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

internal enum class DisconnectionMethodType {
    @SerializedName("AutoDisconnected")
    AutoDisconnected {
        override fun toString(): String = "AutoDisconnected"
    },
    @SerializedName("ManualDisconnected")
    ManualDisconnected {
        override fun toString(): String = "ManualDisconnected"
    },
    @SerializedName("COCDisconnected")
    COCDisconnected {
        override fun toString(): String = "COCDisconnected"
    },
    @SerializedName("Cancelled")
    Cancelled {
        override fun toString(): String = "Cancelled"
    },
    @SerializedName("DisconnectedFromNotification")
    DisconnectedFromNotification {
        override fun toString(): String = "DisconnectedFromNotification"
    }
}
