package auth.login

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.auth.profile.UserProfileHandler
import app.notification.ExperimentConfig
import app.session.UserSessionManager
import app.storage.PlainStorage
import app.storage.Storage
import com.sylevex.core.api.Result
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.experiment.UserExperiments
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.data.migration.MigrationRepository
import com.sylevex.core.model.AccountInfo
import com.sylevex.core.model.FusionAuthMethod
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.model.UserProfileResponse
import com.sylevex.ui.accountdetails.PendingResponse
import com.sylevex.util.Response.Body
import config.AppSettings
import kotlinx.coroutines.launch
import java.util.Timer

/**
 * The sign-in screens' view model: runs the AuthFlow steps (password fetch, migration, profile
 * fetch) and reports each outcome as a LoginEvent on events.
 */
class LoginViewModel(
    val context: Context,
    val userManager: UserSessionManager,
    val analytics: AnalyticsReporter,
    val loginRepository: LoginRepository,
    val appSettings: AppSettings,
    val dispatchers: CoroutinesDispatcherProvider,
    val experimentConfig: ExperimentConfig,
    val userProfileHandler: UserProfileHandler,
    val userExperiments: UserExperiments,
    val migrationRepository: MigrationRepository,
    val preferences: PlainStorage,
) : ViewModel() {

    val events = MutableLiveData<LoginEvent>()
    val analyticsReporter: AnalyticsReporter get() = analytics
    val userStore = UserStore(userManager, LoginPrefs(preferences))
    val repository = Repository(userStore.loginPrefs, userStore.loginPrefs)

    /** The TV login's status poll; the screen cancels it when it stops. */
    val pollTimer = Timer()
    val faLoginResult = MutableLiveData<Body?>()

    /** The account's pending subscription request, shown by the account details screen. */
    val pendingState = MutableLiveData<PendingResponse>()

    fun submit(flow: AuthFlow) {
        when (flow) {
            is AuthFlow.FetchPasswordFlow ->
                loginWithMethod(flow.usernameOrEmail, flow.loggedInUser, false, flow.method)

            is AuthFlow.LaunchMigrationFlow -> viewModelScope.launch(dispatchers.main) {
                MigrateToFaFlow(this@LoginViewModel, userStore.currentUser()?.email ?: "", "").execute()
            }
        }
    }

    /** Asks the screen to send the user to sign in again (the Redirect it shows as a dialog). */
    fun login(loginVia: String, method: String) {
        events.value = LoginEvent.Failure.Redirect(method, loginVia)
    }

    /** Fetches the account's VPN password for username and then signs the user in with it. */
    fun loginWithMethod(username: String, user: LoggedInUser, rememberMe: Boolean, method: FusionAuthMethod) {
        viewModelScope.launch(dispatchers.io) {
            FetchPasswordFlow(method, user, this@LoginViewModel, username, rememberMe).execute()
        }
    }

    /**
     * Stores the user with the decrypted VPN password, as the profile handler does after a login,
     * and reports the subscription.
     */
    fun handleLoginSuccess(result: Result.Success<AccountInfo>, user: LoggedInUser, loginVia: String, hasSelectedServer: Boolean) {
        user.vpnCredentials?.password = appSettings.decrypt(result.data.secret)
        userManager.onUserLoggedIn(hasSelectedServer, loginVia, user)
        events.value = LoginEvent.Subscription.Subscribed.SingleSubscription(user)
    }

    fun handleLoginFailure(loginVia: String, user: LoggedInUser, e: Exception, method: FusionAuthMethod) {
        analyticsReporter.reportLoginFailed(method.toString(), loginVia, e.message ?: "")
        events.value = LoginEvent.Failure.Message2(e.message)
    }

    /** Registers the device's push token with the server, as after any login. */
    fun registerNotificationToken() = experimentConfig.registerTokenToServerPostLogin {}

    fun logLoginFailure(loginVia: String, method: String) = analyticsReporter.reportLoginFailed(method, loginVia, "")

    fun trackLogout(via: String, reason: String) {
        analytics.reportError(reason, via)
    }

    /** The signed-in user's store as the flows use it. */
    class UserStore(private val userManager: UserSessionManager, val loginPrefs: LoginPrefs) {
        fun currentUser(): LoggedInUser? = userManager.getLoggedInUser()

        fun saveUserProfile(profile: UserProfileResponse) = userManager.updateProfileData(profile)

        /** Keeps the signed-in session ("remember me"). */
        fun persistSession() = loginPrefs.setRememberMe(true)
    }

    /** The sign-in flags, kept in plain storage. */
    class LoginPrefs(private val storage: Storage) {
        fun setRememberMe(remember: Boolean) = storage.setBoolean("key_remember_me", remember)

        fun setMigrationPending(pending: Boolean) = storage.setBoolean("key_migration_pending", pending)

        fun shouldUpdateDeviceData(update: Boolean) = storage.setBoolean("key_update_device_data", update)

        fun setAskForNotificationPermission(ask: Boolean) = storage.setBoolean("key_ask_notification_permission", ask)
    }

    class Repository(val settings: LoginPrefs, val preferences: LoginPrefs)
}
