/*
 * Mutable connectivity state: a connected flag and network types, false and empty by default.
 */
package com.lorrovia.sdk.android.data.model

import java.util.ArrayList

data class NetworkData(
    var isConnected: Boolean = false,
    var networkTypes: List<NetworkType> = ArrayList()
)
