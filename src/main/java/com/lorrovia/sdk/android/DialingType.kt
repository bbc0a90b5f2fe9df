/*
 * Single dialing type VPN, whose toString returns lowercase vpn.
 */
package com.lorrovia.sdk.android

internal enum class DialingType {
    VPN {
        override fun toString(): String = "vpn"
    }
}
