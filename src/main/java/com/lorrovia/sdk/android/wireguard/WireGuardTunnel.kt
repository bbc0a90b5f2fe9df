/*
 * Connects this SDK to the WireGuard backend's Tunnel interface. changeState asks the backend, on
 * the global controller's coroutine scope, to move this tunnel to a new state with its config. The
 * backend reports the result through onStateChange, which records the state and passes it to the
 * listener.
 */
package com.lorrovia.sdk.android.wireguard

import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.common.logD
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import kotlinx.coroutines.launch

class WireGuardTunnel(
    private var name: String,
    val config: Config,
    var state: Tunnel.State,
    var wireGuardStateChangeListener: WireguardStateChangeListener?
) : Tunnel {

    override fun getName(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    public fun changeState(newState: Tunnel.State) {
        // The state change runs asynchronously, so the state field is not updated here. It changes
        // only when the backend calls onStateChange.
        WireguardGlobalController.getCoroutineScope().launch {
            try {
                WireguardGlobalController.getBackend().setState(this@WireGuardTunnel, newState, config)
            } catch (e: Exception) {
                // failures while applying the new state are ignored
            }
        }
    }

    override fun onStateChange(state: Tunnel.State) {

        logD("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@")
        logD("WireguardTunnel onStateChange: " + state.name)
        logD("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@")
        this.state = state
        // The listener is notified only while AtomManager has an instance. The state field is
        // updated in either case.
        if (AtomManager.getInstance() != null) {
            wireGuardStateChangeListener?.onWireGuardStateChanged(state)
        }
    }
}
