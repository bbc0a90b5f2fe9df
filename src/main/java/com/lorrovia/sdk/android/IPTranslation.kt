/*
 * Address translation modes. Gson names and toString both give lowercase auto, nat and non_nat.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

internal enum class IPTranslation {
    @SerializedName("auto")
    AUTO {
        override fun toString(): String = "auto"
    },
    @SerializedName("nat")
    NAT {
        override fun toString(): String = "nat"
    },
    @SerializedName("non_nat")
    NON_NAT {
        override fun toString(): String = "non_nat"
    }
}
