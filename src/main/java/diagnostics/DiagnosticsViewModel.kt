package diagnostics

import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import app.analytics.AnalyticsReporter
import app.base.BaseViewModel
import app.notification.NotificationHelper
import app.session.UserSessionManager
import com.sylevex.core.atom.Atom

/** The user-consent screen's view model: the member-area link and the help pages it opens. */
class DiagnosticsViewModel(
    override val analytics: AnalyticsReporter,
    override val notificationHelper: NotificationHelper,
    override val userManager: UserSessionManager,
    override val atom: Atom
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
    /** The member-area slug to open. */
    val memberArea = MutableLiveData<String>()
    /** The help page to navigate to. */
    val navigation = MutableLiveData<NavDirections>()

    fun openMemberArea(slug: String) {
        memberArea.value = slug
    }

    fun openMap(directions: NavDirections) {
        navigation.value = directions
    }
}
