package com.sylevex.ui.referafriend

import app.analytics.AnalyticsReporter
import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import com.sylevex.core.atom.Atom
import app.analytics.event.AppEvent
import app.notification.NotificationHelper
import app.session.UserSessionManager
import settings.SettingsRepository

/**
 * Holds the referral link and the loading flag as LiveData and updates them through handleEvent.
 * ShareClicked records an analytics event and publishes the profile's stored link, or an empty
 * string when none is stored. Loading copies its flag into loading.
 */
class ReferAFriendViewModel(
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val notificationHelper: NotificationHelper,
    override val analytics: AnalyticsReporter,
    val settingsRepository: SettingsRepository,
) : BaseViewModel(analytics, notificationHelper, userManager, atom) {
    /**
     * Observed by the activity, so every assignment opens the share sheet.
     */
    val referralLink = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    fun handleEvent(event: ReferAFriendEvent) {
        when(event) {
            is ReferAFriendEvent.Init -> {
                analytics.run {
                }
            }
            is ReferAFriendEvent.ShareClicked -> {
                analytics.run {
                    analytics.track(AppEvent.ReferAFriend())
                    val user = userManager.getLoggedInUser()
                    // Null when there is no logged-in user, no profile or no stored link; each
                    // case publishes an empty string.
                    val refUrl = user?.profileData?.referralLink
                    if(refUrl != null) {
                        referralLink.value = refUrl

                    } else {
                        referralLink.value = ""
                    }
                }
            }

            is ReferAFriendEvent.Loading -> {
                // setValue needs the main thread; the calls from fetchReferLink arrive through
                // viewModelScope, whose dispatcher is the main one.
                loading.value = event.isLoading
            }
        }
    }
}
