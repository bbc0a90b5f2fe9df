/*
 * Gathers the stored customer id and the logged-in user's VPN username and email, and sends them
 * with fixed build and device values to the ticket repository. The returned flow is collected in
 * the view model's scope. Each emitted result passes to ResultDispatchCoroutine, which switches to
 * the main dispatcher and hands it to PostResultCoroutine. Only a success writes the ticket's tid
 * into viewModel.events. invokeSuspend returns once collection has been launched, not when the
 * ticket exists.
 */
package app.support

import androidx.lifecycle.viewModelScope
import com.sylevex.core.api.Result
import com.sylevex.core.model.BuildApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

internal class CreateTicketCoroutine(
    private val viewModel: SupportViewModel,
    private val ticketSubject: String
) {
    suspend fun invokeSuspend() {
        val customerId = viewModel.storage.getString("customer_id", "")
        val user = viewModel.userManager
        // With no logged-in user or no credentials, this yields an empty string instead of null.
        val vpnUsername = user.getLoggedInUser()?.vpnCredentials?.username ?: ""
        val email = user.getLoggedInUser()?.email ?: ""
        viewModel.zenDeskRepository.createTicketSupport(
            ticketSubject,
            customerId,
            "Support Ticket From Android App",
            vpnUsername,
            email,
            BuildApi.ANDROID_VERSION,
            BuildApi.VERSION_NAME,
            BuildApi.DEVICE_TYPE,
            BuildApi.DEVICE_MODEL
        ).onEach { result ->
            ResultDispatchCoroutine(viewModel, result).run()
        }.launchIn(viewModel.viewModelScope)
    }

    class ResultDispatchCoroutine(
        private val viewModel: SupportViewModel,
        private val result: Any
    ) {
        suspend fun run() {
            // PostResultCoroutine runs on the main dispatcher, where viewModel.events is written.
            withContext(viewModel.dispatcherProvider.main) {
                PostResultCoroutine(
                    result as com.sylevex.core.api.Result<com.sylevex.core.model.CreateTicketResponse>,
                    viewModel
                ).run()
            }
        }
    }

    class PostResultCoroutine(
        private val result: com.sylevex.core.api.Result<com.sylevex.core.model.CreateTicketResponse>,
        private val viewModel: SupportViewModel
    ) {
        fun run() {
            // Only a success changes events; any other result leaves it as it was.
            if (result is Result.Success) {
                viewModel.events.value = (result as Result.Success<com.sylevex.core.model.CreateTicketResponse>).data.tid
                (result as Result.Success<com.sylevex.core.model.CreateTicketResponse>).data.tid
            } else {
                result is Result.Error
            }
        }
    }
}
