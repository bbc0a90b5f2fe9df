/*
 * Collects account-info results for a logged-in user and, in a main-dispatcher coroutine per
 * result, routes success to completeLogin, loading to an Idle status, and errors (including ones
 * thrown while completing the login) to handleLoginError.
 */
package app.onboarding

import androidx.lifecycle.viewModelScope
import auth.login.LoginEvent
import com.sylevex.core.api.Result
import com.sylevex.core.model.LoggedInUser
import kotlinx.coroutines.launch

suspend fun OnboardingViewModel.fetchPassword(user: LoggedInUser, cid: String) {
    loginRepository.getAccountInfo(
        user.uuid,
        user.vpnCredentials?.username ?: ""
    ).collect { result ->
        viewModelScope.launch(dispatcherProvider.main) {
            // RefreshTokenExpired is ignored, so no status is posted for it.
            when (result) {
                is Result.Success -> {
                    try {
                        completeLogin(
                            result,
                            user.createLoggedInUserForVpnAccount(
                                user.vpnCredentials?.username ?: ""
                            ),
                            user.vpnCredentials?.username ?: ""
                        )
                    } catch (e: Exception) {
                        // Catching here keeps a failure inside completeLogin, such as a failed
                        // decryption, from escaping the launched coroutine; it is reported the
                        // same way as a Result.Error.
                        handleLoginError(cid, user, e)
                    }
                }

                is Result.Loading -> {
                    statusState.value = LoginEvent.Idle.INSTANCE
                }

                is Result.RefreshTokenExpired -> {}

                is Result.Error -> {
                    handleLoginError(cid, user, result.exception)
                }
            }
        }
    }
}
