package com.lorrovia.sdk.android.state

/**
 * What the pause timer service asks AtomManager to do.
 */
sealed class PauseVPNServiceState {
    object Paused : PauseVPNServiceState()

    class Resumed(val isAutoResumed: Boolean) : PauseVPNServiceState()

    object Disconnect : PauseVPNServiceState()
}
