package app.dashboard

import app.protocol.settings.ActionSupplier
import app.ui.base.ValueSupplier
import com.sylevex.ui.dashboard.DashboardViewModel

suspend fun DashboardViewModel.registerFirestoreListener(listenerRegistration: ValueSupplier) {
    val manager = userManager

    // Registers only for a registered user whose username is present; otherwise it returns without
    // registering.
    if (manager.hasRegisteredUser() && !manager.isUsernameMissing()) {
        val action = ActionSupplier(4, listenerRegistration)
        notificationRepository.registerFirestoreForNotificationCenter(action)
    }
}
