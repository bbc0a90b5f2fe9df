package com.sylevex.ui.settings.ui.advanced.splittunneling.home

/** What the split-tunnel screens ask of SplitTunnelViewModel. */
sealed class HomeEvent {
    /** Load the apps again for the current mode. */
    object Refresh : HomeEvent()

    /** The VPN's state may have changed. */
    object VpnStatusChanged : HomeEvent()
}
