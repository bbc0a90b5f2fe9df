/*
 * Holds the dependencies that review actions such as CreateFeedbackTicket read: storage,
 * userManager, zenDeskRepository and dispatcherProvider. Ticket outcomes are posted back into
 * createTicketResult.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.AnalyticsReporter
import app.lifecycle.SingleLiveEvent
import app.session.UserSessionManager
import app.storage.AppStateStore
import app.storage.Storage
import com.sylevex.core.api.Result
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.zendesk.ZenDeskRepository
import com.sylevex.core.model.CreateTicketResponse

class ReviewViewModel(
    val persistenceStorage: AppStateStore,
    val analytics: AnalyticsReporter,
    val dispatcherProvider: CoroutinesDispatcherProvider,
    val zenDeskRepository: ZenDeskRepository,
    val userManager: UserSessionManager,
    val storage: Storage,
) : ViewModel() {
    /**
     * CreateFeedbackTicket posts either a Success or an Error result here.
     */
    val createTicketResult = SingleLiveEvent<Result<CreateTicketResponse>>()

    /** Whether a user is signed in, for the drawer's sign-in/logout entry. */
    val navigationState = MutableLiveData(userManager.hasRegisteredUser())
}
