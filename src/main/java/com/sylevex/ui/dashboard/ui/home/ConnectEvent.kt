package com.sylevex.ui.dashboard.ui.home

/** What the home screen's header tells its view model (HomeViewModel.sendEvent). */
sealed class ConnectEvent {
    /** The user tapped the shown VPN IP: it is copied. */
    class IpAddress(val ip: String) : ConnectEvent()
}
