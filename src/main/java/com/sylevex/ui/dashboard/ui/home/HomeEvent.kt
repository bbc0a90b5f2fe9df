package com.sylevex.ui.dashboard.ui.home

/** What the home screen is asked to do; the dashboard asks it to refresh. */
sealed class HomeEvent {
    object Refresh : HomeEvent()
}
