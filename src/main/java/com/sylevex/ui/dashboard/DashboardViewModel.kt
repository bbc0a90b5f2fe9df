/*
 * Turns dashboard lifecycle and intent events into LiveData outputs for the view: one-off
 * navigation effects, a home-view flag from the grace period, a badge count, and a state value for
 * prompts and navigation. setStateEvent runs every event on the IO dispatcher. Values the view
 * observes are therefore either posted with postValue or set in a nested launch on the main
 * dispatcher. Push-notification intents are parsed from JSON with Gson and mapped by their action
 * string to navigation effects. A refresh with no logged-in user schedules a one-off local push
 * worker for an hour later, replacing any pending one.
 */
package com.sylevex.ui.dashboard

import app.analytics.AnalyticsReporter
import app.analytics.event.AppEvent
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.gson.Gson
import com.sylevex.core.atom.Atom
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.dashboard.DashboardRepository
import com.sylevex.core.data.notification.NotificationRepository
import com.sylevex.core.model.NotificationData
import com.sylevex.core.model.navigation.NavigationActions
import com.sylevex.core.model.navigation.NavigationModel
import com.sylevex.worker.LocalPushWorker
import kotlinx.coroutines.launch
import app.lifecycle.SingleLiveEvent
import app.dashboard.NavigationAdapter
import app.notification.NotificationHelper
import app.auth.profile.UserProfileHandler
import event.NavigationEvent
import scheduler.NotificationChannels
import app.session.UserSessionManager
import settings.SettingsRepository
import app.storage.AppStateStore
import app.storage.Storage
import app.base.BaseViewModel
import java.util.concurrent.TimeUnit

class DashboardViewModel(
    val context: Context,
    override val atom: Atom,
    override val userManager: UserSessionManager,
    override val notificationHelper: NotificationHelper,
    val defaultStorage: Storage,
    val gson: Gson,
    val dispatcherProvider: CoroutinesDispatcherProvider,
    override val analytics: AnalyticsReporter,
    val userProfileHandler: UserProfileHandler,
    val settingsRepository: SettingsRepository,
    val notificationScheduler: NotificationChannels,
    val notificationRepository: NotificationRepository,
    val persistenceStorage: AppStateStore,
    val dashboardRepository: DashboardRepository
) : BaseViewModel(
    analytics, notificationHelper, userManager, atom
) {
    /**
     * LiveData for views communication
     */
    val state: MutableLiveData<DashboardEffect> = MutableLiveData()

    val navigationEvents: SingleLiveEvent<NavigationEffect> = SingleLiveEvent()
    val homeViewFlag: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val badgeCount: SingleLiveEvent<Int> = SingleLiveEvent()
    /**
     * Holds the last badge count received; a null count in HandleReadCountChange is stored as 0
     * and posted as 0.
     */
    var readCount = 0
    /**
     * Refreshed from the user manager on each OnStart, and the same value is posted to
     * homeViewFlag.
     */
    var inGracePeriod = false
    @JvmField
    val dashboardHelper = NavigationAdapter(this)
    @JvmField
    val navigationState : MutableLiveData<NavigationEvent<NavigationModel>> = MutableLiveData()

    /**
     * The whole body runs in a coroutine on the IO dispatcher, so the caller returns at once.
     * Events launched back to back are not guaranteed to finish in order.
     */
    fun setStateEvent(event: DashboardEvent) {
        viewModelScope.launch(dispatcherProvider.io) {
            when (event) {
                DashboardEvent.OnResume.INSTANCE -> {
                    // Trial sessions skip the profile refresh, as do sessions with no logged-in
                    // user.
                    if (!userManager.persistenceStorage.isTrial()) {
                        userManager.getLoggedInUser()?.let { user ->
                            userProfileHandler.fetchUserProfile(user, true)
                        }
                    }
                }

                is DashboardEvent.PerformChecks -> {
                    // Checks run only while no error state is stored and setup is not complete.
                    // The first matching branch wins, so a registered user without ads enabled
                    // gets Retry even if VPN permission is also missing.
                    if (userManager.persistenceStorage.getErrorState() == null) {
                        if (!userManager.persistenceStorage.isSetupComplete()) {
                            val isComingFromVpnPermission =
                                (event as DashboardEvent.PerformChecks).isComingFromVpnPermission
                            if (userManager.hasRegisteredUser() && !userManager.persistenceStorage.isAdsEnabled()) {
                                // The value setter of MutableLiveData must run on the main thread,
                                // hence the hop out of the IO coroutine.
                                viewModelScope.launch(dispatcherProvider.main) {
                                    state.value = DashboardEffect.Retry.INSTANCE
                                }
                            } else if (!atom.isVPNServicePrepared(context) && userManager.hasRegisteredUser() && !isComingFromVpnPermission) {
                                viewModelScope.launch(dispatcherProvider.main) {
                                    state.value = DashboardEffect.Dismissed.INSTANCE
                                }
                            } else if (!settingsRepository.isConfigured() && userManager.hasRegisteredUser()) {
                                viewModelScope.launch(dispatcherProvider.main) {
                                    state.value = DashboardEffect.Initial.INSTANCE
                                }
                            }
                        }
                    }

                }

                is DashboardEvent.HandleNotificationIntent -> {
                    // A notification is handled only for a non-empty extra, and only when there is
                    // no registered user or ads are enabled.
                    if ((event as DashboardEvent.HandleNotificationIntent).intentExtra.isNotEmpty()) {
                        if (!userManager.hasRegisteredUser() || userManager.persistenceStorage.isAdsEnabled()) {

                            // Malformed JSON or a null parse result ends the coroutine quietly, so
                            // nothing is logged or navigated.
                            val notification = try {
                                gson.fromJson(
                                    (event as DashboardEvent.HandleNotificationIntent).intentExtra,
                                    NotificationData::class.java
                                )
                            } catch (exception: Exception) {
                                return@launch
                            } ?: return@launch

                            // The open event is logged before dispatch, even when the action
                            // matches none of the cases below.
                            analytics.logOpenPushNotificationEvent(notification)
                            try {
                                // Actions are matched by exact string, and an unknown action posts
                                // nothing. Only open-member-area tags its effect with the source
                                // PushNotification.
                                when (notification.action) {
                                    "open-member-area" -> {
                                        navigationEvents.postValue(
                                            NavigationEffect.MemberArea(
                                                notification.destination, "PushNotification"
                                            )
                                        )
                                    }

                                    "open-screen" -> {
                                        navigationEvents.postValue(
                                            NavigationEffect.OpenScreen(
                                                notification.destination
                                            )
                                        )
                                    }

                                    "open-url" -> navigationEvents.postValue(
                                        NavigationEffect.OpenUrl(notification.destination)
                                    )

                                    "quick-connect" -> {
                                        navigationEvents.postValue(NavigationEffect.Close.INSTANCE)
                                    }
                                }
                            } catch (expception: Exception) {
                                // Failures while dispatching the notification action are ignored
                            }
                        }
                    }
                }

                is DashboardEvent.ConnectVpn -> {
                    if ((event as DashboardEvent.ConnectVpn).via.isNotEmpty()) {
                        // Close is posted only when a non-empty via is given and the status string
                        // is exactly DISCONNECTED; any other status leaves the screen as it is.
                        if (atom.getCurrentVpnStatus() == "DISCONNECTED") {
                            navigationEvents.postValue(NavigationEffect.Close.INSTANCE)
                        }
                    }
                }

                DashboardEvent.OnStart.INSTANCE -> {
                    inGracePeriod = userManager.isInGracePeriod()
                    homeViewFlag.postValue(
                        inGracePeriod,
                    )
                }

                is DashboardEvent.HandleReadCountChange -> {
                    readCount = (event as DashboardEvent.HandleReadCountChange).readCount ?: 0
                    badgeCount.postValue(
                        readCount,
                    )
                }

                DashboardEvent.Refresh.INSTANCE -> {
                    // The local push worker is scheduled only when no user is logged in.
                    if (userManager.getLoggedInUser() == null) {
                        scheduleWorkerTask()
                    }
                }
            }

        }
    }


    /** The badge is tinted with the theme's accent instead of red. */
    var useThemeAccent = false

    fun trackAppInstall() {
        // viewModelScope launches on its default main dispatcher, so the call returns before
        // tracking runs.
        viewModelScope.launch { analytics.analytics.track(AppEvent.AppInstall.INSTANCE) }
    }

    fun navigateTo(navigationAction: NavigationActions) {
        // This sets the value directly, so it must be called on the main thread, unlike the events
        // handled in setStateEvent.
        state.value = DashboardState.NavigateTo(navigationAction)
    }

    fun scheduleWorkerTask() {
        /**
         * Store and calculate time lap(one hour)
         */
        val localPushWorkerDelay = System.currentTimeMillis() + 3600000
        // Subtracting the current time from the target gives about 3,600,000 ms (one hour). The
        // result can be a few milliseconds short, because the clock is read twice.
        val delay = localPushWorkerDelay - System.currentTimeMillis()

        val workRequest = OneTimeWorkRequestBuilder<LocalPushWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        // The unique name combined with REPLACE cancels any pending request under that name, so
        // each refresh pushes the single notification back to an hour after the latest call.
        WorkManager.getInstance(notificationScheduler.context)
            .beginUniqueWork("key_notification_worker", ExistingWorkPolicy.REPLACE, listOf(workRequest))
            .enqueue()
    }
}
