package com.lorrovia.sdk.android.state

/**
 * A connection state the OpenVPN engine reports to AtomManager through its status registry.
 */
sealed class StatusListenerState {
    object Connecting : StatusListenerState()

    object Connected : StatusListenerState()

    object Disconnected : StatusListenerState()
}
