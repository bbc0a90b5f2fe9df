/*
 * Holds onboarding state and login completion: loginState carries the current slide's SliderItem
 * and statusState carries LoginEvent updates for observers. completeLogin decrypts the account
 * secret into the user's VPN credentials and registers the login, handleLoginError maps exceptions
 * to failure events and reports them to analytics, and storeEncryptedToken decrypts a token string
 * into an AccessToken and saves it.
 */
package app.onboarding

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.auth.profile.UserProfileHandler
import app.lifecycle.SingleLiveEvent
import app.notification.NotificationHelper
import app.push.PushNotificationMessaging
import app.session.UserSessionManager
import settings.SettingsRepository
import config.AppSettings
import app.security.CipherHelper
import app.security.CipherKeys
import app.storage.Storage
import app.base.BaseViewModel
import auth.login.LoginEvent
import com.google.gson.Gson
import com.sylevex.R
import com.sylevex.core.api.Result
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.authenticate.oauth.AccessTokenRepository
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.model.AccessToken
import com.sylevex.core.model.AccountInfo
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.util.ApiException
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.SecureRandom
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException

class OnboardingViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    settingsRepository: SettingsRepository,
    override val userManager: UserSessionManager,
    override val atom: Atom,
    override val notificationHelper: NotificationHelper,
    override val analytics: AnalyticsReporter,
    val encryptedStorage: Storage,
    private val accessTokenRepository: AccessTokenRepository,
    private val userProfileHandler: UserProfileHandler,
    val loginRepository: LoginRepository,
    val dispatcherProvider: CoroutinesDispatcherProvider,
    val cryptoHelper: AppSettings,
    val sessionStore: PushNotificationMessaging,
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {

    val loginState = SingleLiveEvent<SliderItem>()
    /**
     * loginStateLive is the same object as loginState, not a read-only wrapper, so observers and
     * writers share one event instance; statusStateLive works the same way.
     */
    val loginStateLive = loginState

    val statusState = SingleLiveEvent<LoginEvent>()
    val statusStateLive = statusState

    fun completeLogin(success: Result.Success<AccountInfo>, user: LoggedInUser, username: String) {
        val secret = success.data.secret
        // The secret is decrypted before anything is written; if decrypt throws, no state has
        // changed and the caller's catch reports the error.
        val password = cryptoHelper.decrypt(secret)
        // Password and username are written onto the user before onUserLoggedIn so the session
        // receives filled-in credentials; with null vpnCredentials both writes are skipped.
        user.vpnCredentials?.password = password
        user.vpnCredentials?.username = username

        val modeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        val isTv = modeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        userManager.onUserLoggedIn(isTv, username, user)

        // The token update runs in its own coroutine, so the Subscribed event below is posted
        // without waiting for it.
        viewModelScope.launch {
            sessionStore.updateToken()
        }
        statusState.value = LoginEvent.Subscription.Subscribed.SingleSubscription(user)
        userProfileHandler.fetchUserProfile(user, true)
    }

    /**
     * Every branch posts exactly one failure event to statusState, then reports cid, the VPN
     * username (empty if absent) and the user's method together with the error message.
     */
    fun handleLoginError(cid: String, user: LoggedInUser, e: Exception) {
        val errorTitle: String
        val context = context

        when {
            e is ApiException -> {
                when (e.code) {
                    // this API error code leads to a redirect instead of an error message
                    1046 -> {
                        errorTitle = ""
                        // Code 1046 posts a Redirect carrying cid; every other API code posts the
                        // generic unknown-error message.
                        statusState.value = LoginEvent.Failure.Redirect(errorTitle, cid)
                    }

                    else -> {
                        context.getString(R.string.un_known_error)
                            .run { statusState.value = LoginEvent.Failure.Message2(this) }
                    }
                }
                val email = user.vpnCredentials?.username ?: ""
                val method = user.method

                val errorMessage = e.message ?: ""
                AnalyticsReporter.reportLogin(cid, email, method, errorMessage)
            }

            e is HttpException -> {
                errorTitle = context.getString(R.string.un_known_error)
                statusState.value = LoginEvent.Failure.Message2(errorTitle)
                val email = user.vpnCredentials?.username ?: ""
                val method = user.method
                // Retrofit's HttpException.message() returns the HTTP status message, so no null
                // fallback is used here.
                val errorMessage = e.message()
                AnalyticsReporter.reportLogin(cid, email, method, errorMessage)
            }

            else -> {
                context.getString(R.string.un_known_error)
                    .also { statusState.value = LoginEvent.Failure.Message2(it) }
                val email = user.vpnCredentials?.username ?: ""
                val method = user.method

                val errorMessage = e.message ?: ""
                AnalyticsReporter.reportLogin(cid, email, method, errorMessage)
            }
        }
    }

    /**
     * Runs fetchUserProfile on the IO dispatcher inside viewModelScope, so it is cancelled when
     * the view model is cleared.
     */
    fun startSessionCheck() {
        try {
            viewModelScope.launch(dispatcherProvider.io) {
                fetchUserProfile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun storeEncryptedToken(cipherSpec: String) {
        val helper = CipherHelper()
        // Spaces are mapped back to '+', the character that form-URL decoding turns into a space,
        // before decryption.
        val normalizedToken = cipherSpec.replace(" ", "+")

        SecureRandom()
        // Convert the secret key from string to byte array
        val secretKeyBytes = CipherKeys.key
            .let {
                // Each pair of hex digits becomes one byte, the first digit shifted left by 4:
                // "a3" gives (10 shl 4) + 3 = 163, stored as byte -93; the string needs an even
                // length.
                val len = it.length
                val data = ByteArray(len / 2)
                var i = 0
                while (i < len) {
                    data[i / 2] =
                        ((Character.digit(it[i], 16) shl 4) + Character.digit(it[i + 1], 16)).toByte()
                    i += 2
                }
                data
            }

        SecureRandom()
        // The IV is parsed from hex the same way as the key.
        val ivBytes = CipherKeys.iv
            .let {
                val len = it.length
                val data = ByteArray(len / 2)
                var i = 0
                while (i < len) {
                    data[i / 2] =
                        ((Character.digit(it[i], 16) shl 4) + Character.digit(it[i + 1], 16)).toByte()
                    i += 2
                }
                data
            }

        val decryptedJson = helper.decrypt(normalizedToken, secretKeyBytes, ivBytes)

        val gson = Gson()
        // The decrypted text is parsed as JSON into an AccessToken, which is then saved through
        // accessTokenRepository.
        val accessToken = gson.fromJson(decryptedJson, AccessToken::class.java)

        accessTokenRepository.saveAccessToken(accessToken)
    }

    data class SliderItem(
        val imageRes: Int,
        val title: String,
        val description: String
    )
}
