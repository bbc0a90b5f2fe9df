/*
 * Holds the services that ticket-sending code reads straight from it. These are the repository,
 * storage, user session and dispatchers. It starts that code in the background.
 */
package app.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import app.lifecycle.SingleLiveEvent
import app.session.UserSessionManager
import app.storage.Storage
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.zendesk.ZenDeskRepository
import kotlinx.coroutines.launch

class SupportViewModel(
    val analytics: AnalyticsReporter,
    val zenDeskRepository: ZenDeskRepository,
    val dispatcherProvider: CoroutinesDispatcherProvider,
    val userManager: UserSessionManager,
    val storage: Storage
) : ViewModel() {
    val events = SingleLiveEvent<Any>()

    /** Sends a support ticket with this message, on the io dispatcher. */
    fun createTicket(message: String) {
        // The launch is fire-and-forget, so the caller gets no result. The job is tied to
        // viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch(dispatcherProvider.io) { CreateTicketCoroutine(this@SupportViewModel, message).invokeSuspend() }
    }
}
