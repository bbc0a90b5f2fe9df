/*
 * Network transports that a NetworkData list can hold.
 */
package com.lorrovia.sdk.android.data.model

enum class NetworkType {
    WIFI, CELLULAR, VPN
}
