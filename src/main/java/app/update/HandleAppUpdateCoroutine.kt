/*
 * Refreshes the logged-in user's profile after an app update by calling `fetchUserProfile(user,
 * true)`. It returns without effect if the receiver has no user manager, no registered user, no
 * logged-in user, or no profile handler.
 */
package app.update

import com.sylevex.broadcast.appupdate.AppUpdateBroadReceiver
import kotlinx.coroutines.CoroutineScope

internal suspend fun handleAppUpdate(
    receiver: AppUpdateBroadReceiver,
    scope: CoroutineScope,
) {
    val userManager = receiver.userManager
    if (userManager == null || !userManager.hasRegisteredUser()) {
        return
    }
    val registeredUserManager = receiver.userManager
    if (registeredUserManager == null || !registeredUserManager.hasRegisteredUser()) {
        return
    }
    val user = registeredUserManager.getLoggedInUser()
    if (user != null) {
        val profileHandler = receiver.userProfileHandler
        if (profileHandler != null) {
            profileHandler.fetchUserProfile(user, true)
        }
    }
}
