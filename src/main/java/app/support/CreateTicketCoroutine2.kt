/*
 * Sends a support ticket and watches the reply. The request is built from the subject, the stored
 * customer id, the logged-in user's VPN username and email, and fixed build and device values. The
 * reply flow is collected in the view model's scope, and each result is handled on the main
 * dispatcher.
 */
package app.support

import androidx.lifecycle.viewModelScope
import com.sylevex.core.api.Result
import com.sylevex.core.model.BuildApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class CreateTicketCoroutine2(private val viewModel: SupportViewModel, private val subject: String) {
    suspend fun run() {
        // Missing values become empty strings. Examples are no stored customer id, no logged-in
        // user, or a user with no VPN credentials. The ticket is still sent.
        val responseFlow = viewModel.zenDeskRepository.createTicketSupport(
            subject,
            viewModel.storage.getString("customer_id", ""),
            "Support Ticket From Android App",
            viewModel.userManager.getLoggedInUser()?.vpnCredentials?.username ?: "",
            viewModel.userManager.getLoggedInUser()?.email ?: "",
            BuildApi.ANDROID_VERSION,
            BuildApi.VERSION_NAME,
            BuildApi.DEVICE_TYPE,
            BuildApi.DEVICE_MODEL
        )

        // launchIn returns at once, so run() finishes before any result arrives. Collection stops
        // when the view model's scope is cancelled.
        responseFlow.onEach { result ->
            withContext(viewModel.dispatcherProvider.main) {
                // Neither outcome is acted on.
                if (result is Result.Success) {
                } else if (result is Result.Error) {
                }
            }
        }.launchIn(viewModel.viewModelScope)
    }
}
