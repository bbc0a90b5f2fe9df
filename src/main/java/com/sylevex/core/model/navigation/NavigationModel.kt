/*
 * Describes one navigation menu entry with mutable icon, title and badge data; the badge checks
 * tie the grace-period alert to ACCOUNT_DETAILS and the count badge to NOTIFICATION.
 */
package com.sylevex.core.model.navigation

class NavigationModel(
    var icon: Int,
    var title: String,
    val navigationAction: NavigationActions,
    var notificationCount: Int = 0,
    var gracePeriod: Boolean = false,
) {
    fun showAlert(): Boolean {
        return navigationAction == NavigationActions.ACCOUNT_DETAILS && gracePeriod
    }

    fun showNotification(): Boolean {
        return navigationAction == NavigationActions.NOTIFICATION && notificationCount > 0
    }

    fun getNotificationCountInString(): String {
        return notificationCount.toString()
    }
}
