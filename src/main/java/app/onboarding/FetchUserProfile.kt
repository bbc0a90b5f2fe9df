/*
 * Requests the user profile and turns each emitted Result into a LoginEvent on statusState,
 * handled on the main dispatcher. On success it stores the customer id and profile, then converts
 * the profile to a logged-in user. Only the PasswordRequired conversion does more: it saves the
 * user, marks the login with a TV flag, registers the push token, and then either fetches the VPN
 * password on the IO dispatcher or reports that there is no subscription. A failed request posts
 * the exception message, or a generic error string when the message is null.
 */
package app.onboarding

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import com.sylevex.core.api.Result
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.model.UserResponse
import auth.login.LoginEvent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

fun OnboardingViewModel.fetchUserProfile() {
    viewModelScope.launch {
        // Collection runs in viewModelScope through launchIn below; the outer launch only starts
        // the request and attaches the handler.
        loginRepository.getUserProfile(
            username = "",
            uuid = "",
        ).onEach {
            // Each emission starts its own main-dispatcher coroutine, so the flow does not wait
            // for one result's handling to finish before collecting the next.
            viewModelScope.launch(dispatcherProvider.main) {
                when (it) {
                    is Result.Loading -> {
                        // Loading resets the status to Idle rather than posting a progress event.
                        val idle: LoginEvent = LoginEvent.Idle.INSTANCE
                        statusState.setValue(idle)
                    }

                    is Result.Success -> {
                        // The customer id is stored before conversion, so it is kept even when
                        // conversion ends in Error or Success, which change nothing else.
                        encryptedStorage.setString(
                            "customer_id",
                            it.data.clientId.toString(),
                        )
                        userManager.updateProfileData(it.data)
                        // A null email becomes empty; this value reaches both onUserLoggedIn and
                        // the NoSubscription event.
                        var email = it.data.email ?: ""
                        when (
                            val result =
                                it.data.convertToLoggedInUser(
                                    password = "",
                                )
                        ) {
                            is UserResponse.ConversionResult.PasswordRequired -> {
                                val result1: UserResponse.ConversionResult.PasswordRequired = result
                                // The second argument tells whether the device is a TV.
                                userManager.saveUser(
                                    result.loggedInUser,
                                    (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
                                        .currentModeType == Configuration.UI_MODE_TYPE_TELEVISION,
                                )
                                // Gets the same TV check as saveUser, read again from
                                // UiModeManager.
                                userManager.onUserLoggedIn(
                                    (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager)
                                        .currentModeType == Configuration.UI_MODE_TYPE_TELEVISION,
                                    email,
                                    result.loggedInUser,
                                )
                                // Hands the current push token to the session store.
                                FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                                    sessionStore.launch { sessionStore.registerFcmToken(token) }
                                }
                                userManager.updateProfileData(it.data)
                                // The VPN password is fetched only when the credentials exist and
                                // their username is non-empty; a null or empty username sends the
                                // user to the no-subscription state instead.
                                if (!result1.loggedInUser.vpnCredentials?.username.isNullOrEmpty()) {
                                    val save = result1.loggedInUser.vpnCredentials?.username ?: ""
                                    val loggedInUser: LoggedInUser = result1.loggedInUser
                                    if (loggedInUser.vpnCredentials != null) {
                                        loggedInUser.vpnCredentials?.username = save
                                    }
                                    // fetchPassword runs on the IO dispatcher; any exception it
                                    // throws is only logged, so statusState gets no failure event
                                    // from this path.
                                    viewModelScope.launch(dispatcherProvider.io) {
                                        try
                                        {
                                            fetchPassword(loggedInUser, "")
                                        }
                                        catch (e: Exception)
                                        {
                                            Log.e(
                                                "VPN_LOGIN_EXCEPTION",
                                                "An exception occurred: $e"
                                            )
                                        }
                                    }
                                } else {
                                    // User has no subscription plan.
                                    val noSubscription: LoginEvent =
                                        LoginEvent.Subscription.Unsubscribed.NoSubscription(email)
                                    statusState.setValue(noSubscription)
                                }
                            }

                            is UserResponse.ConversionResult.Error,
                            is UserResponse.ConversionResult.Success,
                            -> {}
                        }
                    }

                    is Result.RefreshTokenExpired -> {}

                    is Result.Error -> {
                        // Used only for Result.Error. RefreshTokenExpired leaves the status
                        // unchanged.
                        statusState.setValue(
                            LoginEvent.Failure.Message2(
                                it.exception.message ?: context.getString(com.sylevex.core.R.string.generic_error),
                            ),
                        )
                    }
                }
            }
        }.launchIn(viewModelScope)
    }
}
