/*
 * Models the VPN link as disconnected, connecting or connected, and only the two settled states
 * carry optional connection details.
 */
package com.sylevex.core.model

import com.lorrovia.sdk.android.ConnectionDetails

sealed class VpnConnectionState {
    data class Disconnected(val connectionDetails: ConnectionDetails?) : VpnConnectionState()
    object Connecting : VpnConnectionState()
    data class Connected(val connectionDetails: ConnectionDetails?) : VpnConnectionState()
}
