package com.lorrovia.sdk.android.delegete

import com.lorrovia.sdk.android.state.StatusListenerState

/**
 * Where the VPN engines hand their status-listener events to AtomManager.
 */
fun interface StatusListenerRegistry {
    fun onStatusListenerState(state: StatusListenerState)
}
