package com.lorrovia.sdk.android.wireguard

import com.wireguard.android.backend.Tunnel

/**
 * Receives the WireGuard tunnel's state changes.
 */
interface WireguardStateChangeListener {
    fun onWireGuardStateChanged(state: Tunnel.State)
}
