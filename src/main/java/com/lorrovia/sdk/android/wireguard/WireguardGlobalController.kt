package com.lorrovia.sdk.android.wireguard

import android.app.Application
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Holds the WireGuard backend that brings the SDK's tunnel up and down, and the scope it runs in.
 */
class WireguardGlobalController(private val application: Application) {

    fun initialize() {
        backend = GoBackend(application)
    }

    companion object {
        private lateinit var backend: Backend
        private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        @JvmStatic
        fun getBackend(): Backend = backend

        @JvmStatic
        fun getCoroutineScope(): CoroutineScope = coroutineScope

        /**
         * The tunnel's state as the backend has it; DOWN when there is no tunnel.
         */
        @JvmStatic
        fun getState(tunnel: Tunnel?): Tunnel.State {
            return if (tunnel == null) Tunnel.State.DOWN else backend.getState(tunnel)
        }
    }
}
