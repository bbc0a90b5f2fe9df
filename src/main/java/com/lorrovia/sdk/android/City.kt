/*
 * City record identified by country and name. The timestamp, protocol and tag lists, and base
 * speed default to zero or empty.
 */
package com.lorrovia.sdk.android

data class City(val country:String,
                val name: String,
                val timestamp:Long = 0,
                val protocol:MutableList<String> = ArrayList(),
                val tag:MutableList<String> = ArrayList(),
                val baseSpeed:Double = 0.0
)
