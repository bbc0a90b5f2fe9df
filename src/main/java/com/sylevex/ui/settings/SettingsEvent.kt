package com.sylevex.ui.settings

/** What the settings screen is told to do by its view model. */
sealed class SettingsEvent {
    /** Show the tab at this position. */
    data class PageSelectedEvent(val position: Int) : SettingsEvent()
}
