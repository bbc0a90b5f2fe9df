package com.sylevex.ui.dashboard

import com.sylevex.core.model.navigation.NavigationActions

/** What the dashboard shows next: a message, or a screen once the drawer has closed. */
sealed class DashboardState : DashboardEffect() {
    class ShowMessage(val title: String, val message: String) : DashboardState()

    class NavigateTo(val navigationAction: NavigationActions) : DashboardState()
}
