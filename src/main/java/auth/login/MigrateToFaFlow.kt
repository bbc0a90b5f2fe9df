/*
 * Asks the migration repository to migrate the currently stored user, then updates the
 * migration-pending flag and UI events from the result. Results are handled directly inside
 * collect, on whatever context calls execute. On success the flag is cleared, the subscription
 * event is emptied and a new login is started with FAAlreadyLogin. On error the flag is set, a
 * Challenge failure carrying the constructor's email and password is emitted, and the failure is
 * reported to analytics.
 */
package auth.login

import com.sylevex.core.api.Result
import com.sylevex.core.model.FusionAuthAction
import com.sylevex.core.model.FusionAuthMethod
import com.sylevex.core.util.ApiException
import kotlinx.coroutines.flow.collect

internal class MigrateToFaFlow(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val password: String,
) {
    suspend fun execute() {
        // With no current user, an empty uuid is sent.
        viewModel.migrationRepository
            .migrateToFA(viewModel.userStore.currentUser()?.uuid ?: "")
            .collect { result ->
                when (result) {
                    is Result.Success -> {
                        // The pending flag is cleared before the follow-up login, so a later check
                        // sees the migration as done.
                        viewModel.userStore.loginPrefs.setMigrationPending(false)
                        viewModel.events.value = LoginEvent.Subscription.Empty.INSTANCE
                        val user = viewModel.userStore.currentUser()
                        if (user != null) {
                            // Login only restarts if a current user is still stored; otherwise the
                            // flow ends after emitting the Empty event.
                            viewModel.loginWithMethod(
                                user
                                    .vpnCredentials?.username ?: "",
                                user,
                                false,
                                FusionAuthMethod.FAAlreadyLogin,
                            )
                        }
                    }

                    is Result.Error -> {
                        val e = result.exception
                        viewModel.userStore.loginPrefs.setMigrationPending(true)
                        // A null exception message becomes an empty string in both the event and
                        // the analytics report.
                        viewModel.events.value = LoginEvent.Failure.Challenge(
                            e.message ?: "",
                            email,
                            password,
                        )
                        if (e is ApiException) {
                            viewModel.analyticsReporter.reportLoginFailed(
                                FusionAuthMethod.FAAlreadyLogin.toString(),
                                FusionAuthAction.MigrateToEmail.toString(),
                                e.message ?: "",
                            )
                        } else {
                            viewModel.analyticsReporter.reportLoginFailed(
                                FusionAuthMethod.FAAlreadyLogin.toString(),
                                FusionAuthAction.MigrateToEmail.toString(),
                                e.message ?: "",
                            )
                        }
                    }

                    is Result.RefreshTokenExpired -> {}

                    is Result.Loading -> {
                        // Loading resets the UI event to Idle.
                        viewModel.events.value = LoginEvent.Idle.INSTANCE
                    }
                }
            }
    }
}
