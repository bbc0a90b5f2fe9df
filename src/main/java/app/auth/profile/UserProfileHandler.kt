package app.auth.profile

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.notification.ExperimentConfig
import app.session.UserSessionManager
import config.AppSettings
import com.sylevex.core.api.Result
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.model.AccountInfo
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.model.UserProfileResponse
import com.sylevex.core.model.UserResponse
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * A handler class that manages user profile operations including:
 * - Storing user credentials
 * - Retrieving user profile data
 * - Retrieving account info and decrypting the VPN password
 *
 * @property context Application or Activity context for system services and broadcasts
 * @property loginRepository Repository for authentication and user profile API calls
 * @property userManager Manager for user session and credential storage
 * @property pushNotificationHandler Handler for push notification token management
 * @property dispatcherProvider Provider for coroutine dispatchers (main, io, etc.)
 * @property cipher Encryption/decryption utility for password handling
 */
@Singleton
class UserProfileHandler @Inject constructor(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val userManager: UserSessionManager,
    private val pushNotificationHandler: ExperimentConfig,
    private val dispatcherProvider: CoroutinesDispatcherProvider,
    private val cipher: AppSettings
) : CoroutineScope {

    /**
     * Scope backed by a supervisor job on the IO dispatcher
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    /**
     * Overrides the coroutine context to provide scope management
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Stores user credentials and initializes user session.
     *
     * @param resultSuccess Successful result containing account information with secret
     * @param user Logged in user object to store credentials for
     * @param mail VPN username to store for the user
     *
     * Side effects:
     * - Decrypts and stores password in user's VPN credentials
     * - Updates user session manager with user data
     * - Triggers user profile fetching
     */
    private fun storeCredentials(
        resultSuccess: Result.Success<AccountInfo>,
        user: LoggedInUser,
        mail: String
    ){
        // If decryption throws, nothing is stored. The caller logs that exception.
        val password: String = cipher.decrypt(resultSuccess.data.secret)
        // When vpnCredentials is null, neither field is set, but the user is still passed to
        // onUserLoggedIn.
        user.vpnCredentials?.password = password
        user.vpnCredentials?.username = mail

        val navigateToTV = (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        userManager.onUserLoggedIn(navigateToTV, mail, user)
        // The cycle stops only because the stored user now has a VPN username. If it stayed empty,
        // this fetch would enter the password branch again.
        fetchUserProfile(user, true)
    }

    /**
     * Fetches user profile data and updates session.
     *
     * @param loggedInUser User to fetch profile for
     * @param isAutoLogin Flag indicating if this is part of auto-login process (triggers token registration)
     *
     * Handles:
     * - Profile data fetching and storage
     * - Auto-login scenario (triggers token registration)
     * - Profile update broadcast
     * - Password retrieval when the stored user has no VPN username
     * - Error logging for profile fetch failures
     */
    fun fetchUserProfile(loggedInUser: LoggedInUser, isAutoLogin: Boolean){

        // The token registration call needs a callback, and its completion is not acted on.
        fun dummy(){}

        launch(dispatcherProvider.io) {
            // Without a registered user, no request is made at all.
            if(userManager.hasRegisteredUser().not()) return@launch
            // A null VPN username is sent as an empty string.
            loginRepository.getUserProfile(
                loggedInUser.vpnCredentials?.username.orEmpty(),
                loggedInUser.uuid
            ).collect { userResult: Result<UserProfileResponse> ->
                if (userResult is Result.Success) {
                    // A missing email becomes an empty string, and that string is later passed to
                    // onUserLoggedIn.
                    val email: String = userResult.data.email.orEmpty()
                    userManager.updateProfileData(userResult.data)
                    // The push token is registered only for auto-login.
                    if(isAutoLogin) pushNotificationHandler.registerTokenToServerPostLogin(::dummy)

                    // ارسال پیام برای بازخوانی UI
                    try {
                        // Receivers must register for this exact action string. A failed broadcast
                        // is printed and does not stop the rest of the handling.
                        val intent = Intent()
                        intent.action = "profile_updated"
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // This shadows the parameter. It reads the stored user after
                    // updateProfileData, not the user that was requested.
                    val loggedInUser = userManager.getLoggedInUser()
                    // The password branch runs only while the stored user has no VPN username.
                    if (
                            loggedInUser?.vpnCredentials?.username.isNullOrEmpty()
                    ) {

                        // The conversion gets an empty password. Only the PasswordRequired outcome
                        // acts, and any other result is ignored.
                        when (val conversionResult = userResult.data.convertToLoggedInUser("")) {
                            is UserResponse.ConversionResult.PasswordRequired -> {
                                val navigateToTV =
                                    (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
                                            Configuration.UI_MODE_TYPE_TELEVISION

                                // The user is saved and marked logged in before the password is
                                // known. The account info request below supplies it.
                                userManager.saveUser(conversionResult.loggedInUser, navigateToTV)
                                val navigateToTV2 =
                                    (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
                                            Configuration.UI_MODE_TYPE_TELEVISION

                                userManager.onUserLoggedIn(navigateToTV2, email, conversionResult.loggedInUser)

                                val v2RayUsername =
                                    conversionResult.loggedInUser.vpnCredentials?.username.orEmpty()
                                // This maps a null username to "" and leaves a non-null one as it
                                // is. It changes nothing when vpnCredentials is null.
                                val v2RayUser = conversionResult.loggedInUser.apply {
                                    vpnCredentials?.username = v2RayUsername
                                }
                                // The request is launched on this handler's supervisor scope, not
                                // inside the collect. A failure there does not cancel sibling
                                // coroutines.
                                this@UserProfileHandler.launch(dispatcherProvider.io) {
                                    loginRepository.getAccountInfo(
                                        v2RayUser.uuid,
                                        v2RayUser.vpnCredentials?.username.orEmpty(),
                                    ).collect { accountResult ->
                                        launch(dispatcherProvider.main) {
                                            // Storing runs on the main dispatcher and only for a
                                            // successful account result.
                                            if (accountResult is Result.Success) {
                                                try {

                                                    val user: LoggedInUser =
                                                        v2RayUser.createLoggedInUserForVpnAccount(
                                                            v2RayUser.vpnCredentials?.username.orEmpty()
                                                        )

                                                    // Any exception from decryption or storage is
                                                    // logged here. The saved user then keeps no VPN
                                                    // password.
                                                    storeCredentials(
                                                        accountResult,
                                                        user,
                                                        v2RayUser.vpnCredentials?.username.orEmpty()
                                                    )
                                                } catch (e: Exception) {
                                                    // Failures while storing credentials are logged
                                                    Log.e("fetchUserProfile", "storing credentials failed", e)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else -> {}
                        }
                    }
                }
                else if (userResult is Result.Loading) {
                    // Loading and failure emissions are only logged, and the session is left
                    // unchanged.
                    Log.e("fetchUserProfile", "loading")
                } else {
                    Log.e("fetchUserProfile", "not Success")
                }
            }
        }
    }
}
