/*
 * Runs the account-info request for a user who has just authenticated and turns each result into a
 * login outcome on the shared LoginViewModel. Each emission of the repository flow is handled in
 * its own coroutine on the view model's main dispatcher. On success the flow does one of two
 * things. With rememberMe, it persists the session and posts a ShowResultRunnable to finish two
 * seconds later. Without it, it reports analytics and calls handleLoginSuccess at once. Errors,
 * including exceptions thrown while handling success, go to handleLoginFailure.
 */
package auth.login

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.sylevex.core.api.Result
import com.sylevex.core.model.FusionAuthMethod
import com.sylevex.core.model.LoggedInUser
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class FetchPasswordFlow(
    private val method: FusionAuthMethod,
    private val user: LoggedInUser,
    private val viewModel: LoginViewModel,
    private val loginVia: String,
    private val rememberMe: Boolean,
) {
    suspend fun execute() {
        // When the user has no VPN credentials, an empty username is sent along with the uuid.
        viewModel.loginRepository
            .getAccountInfo(user.uuid, user.vpnCredentials?.username ?: "")
            .collect { responseData ->
                viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                    // collect does not wait for this launched coroutine, so handling of one
                    // emission can still be pending when the next arrives. RefreshTokenExpired is
                    // deliberately ignored.
                    when (responseData) {
                        is Result.Success -> {
                            // Only work done right here is guarded; an exception inside the
                            // delayed runnable happens later on the main looper and is not caught
                            // by this block.
                            try {
                                if (rememberMe) {
                                    if (rememberMe) {
                                        viewModel.userStore.persistSession()
                                    }
                                    // Finish the login on the main thread after a short delay
                                    val handler = Handler(Looper.getMainLooper())
                                    // The Handler is bound to the main looper rather than
                                    // viewModelScope, so the runnable still fires after 2000 ms
                                    // even if the scope is cancelled in between.
                                    handler.postDelayed(
                                        ShowResultRunnable(viewModel, responseData, user, loginVia),
                                        2_000,
                                    )
                                } else {
                                    // Analytics is reported before handleLoginSuccess, so a throw
                                    // from the reporter skips the success handling and lands in
                                    // the catch.
                                    viewModel.analyticsReporter.reportLoginSuccess(
                                        loginVia,
                                        method.toString(),
                                    )
                                    viewModel.handleLoginSuccess(
                                        responseData,
                                        user.createLoggedInUserForVpnAccount(loginVia),
                                        loginVia,
                                        false,
                                    )
                                }
                            } catch (e: Exception) {
                                viewModel.handleLoginFailure(
                                    loginVia, user, e, method
                                )
                            }
                        }

                        is Result.RefreshTokenExpired -> {}

                        is Result.Loading -> {
                            // A Loading emission resets the UI event to Idle rather than showing
                            // progress.
                            viewModel.events.value = LoginEvent.Idle.INSTANCE
                        }

                        is Result.Error -> viewModel.handleLoginFailure(
                            loginVia,
                            user,
                            responseData.exception,
                            method
                        )
                    }
                }
            }
    }
}
