/*
 * Chooses which navigation menu the dashboard shows by combining the session state from
 * UserSessionManager with the isAndroidTV flag, then delegating to the phone or TV data source.
 * The repository keeps no state of its own, and each call builds a fresh list.
 */
package com.sylevex.core.data.dashboard

import android.content.Context
import app.session.UserSessionManager
import com.sylevex.core.data.dashboard.navigation.NavigationDataSource
import com.sylevex.core.data.dashboard.navigation.NavigationDataSourceTV
import com.sylevex.core.model.navigation.NavigationModel

class DashboardRepository(
        private val userManager: UserSessionManager,
        private val navigationDataSource: NavigationDataSource,
        private val navigationDataSourceTV: NavigationDataSourceTV
) {

    fun getNavigationList(isAndroidTV: Boolean, context: Context): List<NavigationModel> {

        // Branches are checked in order. A registered user and a missing username both get the
        // logged-in menu, and only the remaining case gets the guest menu.
        return when{
            userManager.hasRegisteredUser() -> if (isAndroidTV)
                navigationDataSourceTV.getNavigationListLoggedIn(context)
            else
                navigationDataSource.getNavigationListLoggedIn(context)
            userManager.isUsernameMissing() -> {
                if (isAndroidTV)
                    navigationDataSourceTV.getNavigationListLoggedIn(context)
                else
                    navigationDataSource.getNavigationListLoggedIn(context)
            }
            else -> {
                if (isAndroidTV)
                    navigationDataSourceTV.getNavigationList(context)
                else
                    navigationDataSource.getNavigationList(context)
            }
        }
    }
}
