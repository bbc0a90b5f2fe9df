package com.sylevex.ui.dashboard.ui.home

import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.model.Error

/** What the home screen is asked to do (the dashboard asks it to refresh) and what its view model tells it. */
sealed class HomeEvent {
    object Refresh : HomeEvent()

    /** Posted by the view model: open this screen. */
    class OpenActivityEvent(val activityClass: Class<*>?) : HomeEvent()

    /** Posted by the view model: the connected location is known. */
    class LocationEvent(val location: AtomDataManager.Location) : HomeEvent()

    object EmptyListEvent : HomeEvent()

    class ErrorEvent(val error: Error) : HomeEvent()

    object StatusEvent : HomeEvent()

    /** Posted by the view model: ask before switching the connection to this location. */
    class SelectLocationEvent(val location: AtomDataManager.Location?) : HomeEvent()

    /** Posted by the view model: the user asked to connect through the proxy. */
    object DisconnectEvent : HomeEvent()

    /** The user agreed to switch the connection to this location. */
    class SelectLocation(val location: AtomDataManager.Location?) : HomeEvent()

    /** The user kept the connection: the location is only shown as the chosen one. */
    class LocationSelected(val location: AtomDataManager.Location?) : HomeEvent()

    /** Sent to the view model when the onboarding could not finish. */
    class OnboardingFailed(val reason: String?) : HomeEvent()
}
