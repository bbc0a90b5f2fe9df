/*
 * Fetches the user's profile, stores it in the view model's userStore, and optionally notifies the
 * UI. Results are handled on the main dispatcher inside viewModelScope. Loading and Error only
 * write to the log. Success saves the profile and, when notify is set, emits a single-subscription
 * event built from the cached user.
 */
package auth.login

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.sylevex.core.api.Result
import com.sylevex.core.model.LoggedInUser
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class FetchUserProfileFlow(
    private val viewModel: LoginViewModel,
    private val user: LoggedInUser,
    private val notify: Boolean = false,
) {
    /**
     * Returns as soon as collection is started with launchIn; the caller does not wait for the
     * profile to arrive.
     */
    suspend fun execute() {
        viewModel.loginRepository.getUserProfile(user.vpnCredentials?.username ?: "", user.uuid)
            .onEach { result ->
                viewModel.viewModelScope.launch(viewModel.dispatchers.main) {
                    when (result) {
                        is Result.RefreshTokenExpired -> {}

                        is Result.Loading -> {
                            Log.e("fetchUserProfile", "loading")
                        }

                        is Result.Success -> {
                            // The event uses the user re-read from the store after saving, not
                            // result.data, so nothing is emitted when the store holds no current
                            // user.
                            viewModel.userStore.saveUserProfile(result.data)
                            val cachedUser = viewModel.userStore.currentUser()
                            if (cachedUser != null) {
                                // notify defaults to false, so by default a successful fetch only
                                // updates the store.
                                if (notify) {
                                    viewModel.events.value = (LoginEvent.Subscription.Subscribed.SingleSubscription(cachedUser))
                                }
                            }
                        }

                        is Result.Error -> {
                            Log.e("fetchUserProfile", "failed: ${result.exception.message}")
                        }
                    }
                }
            }.launchIn(viewModel.viewModelScope)
    }
}
