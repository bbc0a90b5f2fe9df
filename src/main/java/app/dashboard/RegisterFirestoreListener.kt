/*
 * Has the repository register the notification-center listener, passing listenerRegistration, only
 * for a registered user with a username.
 */
package app.dashboard

import com.sylevex.ui.dashboard.DashboardViewModel

suspend fun DashboardViewModel.registerFirestoreListener(listenerRegistration: () -> Unit) {
    val manager = userManager

    if (manager.hasRegisteredUser() && !manager.isUsernameMissing()) {
        notificationRepository.registerFirestoreForNotificationCenter(listenerRegistration)
    }
}
