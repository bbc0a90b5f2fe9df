/*
 * Country record whose isoCode is read and written by Gson under the iso_code key. The remaining
 * fields default to zero or empty lists.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName

data class Country(@SerializedName(value = "iso_code") val isoCode: String,
                   val name: String,
                   val timestamp:Long = 0,
                   val protocol:MutableList<String> = ArrayList(),
                   val tag:MutableList<String> = ArrayList(),
                   val baseSpeed:Double = 0.0
)
