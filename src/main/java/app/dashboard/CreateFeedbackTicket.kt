/*
 * Sends user feedback as a support ticket through the ZenDesk repository. It fills in the customer
 * id, VPN username, email and build details from the view model's storage, session and BuildApi.
 * Any missing value falls back to an empty string.
 */
package app.dashboard

import androidx.lifecycle.viewModelScope
import com.sylevex.core.api.Result
import com.sylevex.core.model.BuildApi
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

class CreateFeedbackTicket(
    private val viewModel: ReviewViewModel,
    private val feedbackMessage: String,
) {
    suspend operator fun invoke() {
        val customerId = viewModel.storage.getString("customer_id", "")
        val vpnUserName = viewModel.userManager.getLoggedInUser()?.vpnCredentials?.username ?: ""
        val email = viewModel.userManager.getLoggedInUser()?.email ?: ""
        val androidVersion = BuildApi.ANDROID_VERSION
        // launchIn runs the returned flow in viewModelScope, so invoke returns once collection
        // starts. Results arrive later and stop when the view model is cleared.
        viewModel.zenDeskRepository.createTicketSupport(
            feedbackMessage,
            customerId,
            "Feedback From Android App",
            vpnUserName,
            email,
            androidVersion,
            BuildApi.VERSION_NAME,
            BuildApi.DEVICE_TYPE,
            BuildApi.DEVICE_MODEL,
        ).onEach { result ->
            withContext(viewModel.dispatcherProvider.main) {
                // Only Success and Error results reach createTicketResult; any other kind of
                // Result from the flow is dropped.
                if (result is Result.Success) {
                    viewModel.createTicketResult.postValue(result)
                } else if (result is Result.Error) {
                    viewModel.createTicketResult.postValue(result)
                }
            }
        }.launchIn(viewModel.viewModelScope)
    }
}
