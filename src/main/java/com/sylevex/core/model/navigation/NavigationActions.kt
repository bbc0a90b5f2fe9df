/*
 * Lists the navigation actions a NavigationModel item can carry, including a NONE value.
 */
package com.sylevex.core.model.navigation

enum class NavigationActions {
    NONE,
    LOGIN,
    LOCATION,
    SETTINGS,
    ACCOUNT_DETAILS,
    RATE_US,
    REFER_A_FRIEND,
    SETUP_DEVICE,
    NOTIFICATION,
    LOGOUT,
    SUPPORT,
}
