/*
 * Reacts only to the broadcast sent when this app's own package is replaced. It re-announces the
 * update inside the process with a local broadcast, fetches singletons through a Hilt entry point,
 * starts handleAppUpdate on the IO dispatcher, and copies bypassed apps into split tunnel storage.
 * The fields may or may not have been filled by injection, so the nullable ones are overwritten
 * from the entry point and storage is checked before use.
 */
package com.sylevex.broadcast.appupdate

import app.update.handleAppUpdate
import app.analytics.AnalyticsReporter
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.experiment.UserExperiments
import com.sylevex.core.data.login.LoginRepository
import config.AppSettings
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import app.notification.ExperimentConfig
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.auth.profile.UserProfileHandler
import app.session.UserSessionManager
import app.storage.AppStateStore
import app.update.HiltAppUpdateReceiver

class AppUpdateBroadReceiver : HiltAppUpdateReceiver() {
    /**
     * Nullable so that the code can run whether or not field injection happened; it is reassigned
     * from the entry point below.
     */
    @JvmField
    @Inject
    var userManager: UserSessionManager? = null

    @JvmField
    @Inject
    var userProfileHandler: UserProfileHandler? = null

    /**
     * Never set from the entry point; when injection didn't fill it, the storage migration below
     * is skipped.
     */
    @Inject
    lateinit var storage: AppStateStore

    @JvmField
    @Inject
    var dispatcherProvider: CoroutinesDispatcherProvider? = null
    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        // Any other action, or a null intent, does nothing beyond the parent's handling.
        if (intent?.action == Intent.ACTION_MY_PACKAGE_REPLACED) {
            val broadCastIntent = Intent()
            // Only receivers in this process that registered with LocalBroadcastManager for
            // "action_update_app" will receive this.
            broadCastIntent.setAction("action_update_app")
            LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent)

            // Each EntryPointAccessors call resolves the entry point from the application's
            // singleton component.
            userManager = EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .userSessionManager()
            EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .reporter()
            EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .experimentConfig()
            userProfileHandler = EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .userProfileHandler()
            dispatcherProvider = EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .dispatcherProvider()
            EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .appSettings()
            EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .loginRepository()
            EntryPointAccessors
                .fromApplication<AppUpdateEntryPoint>(
                    context.applicationContext,
                    AppUpdateEntryPoint::class.java
                )
                .userExperiments()
            // Runs only if a dispatcher provider was obtained. The coroutine is launched on
            // provider.io in a new scope, and onReceive returns without waiting for it;
            // handleAppUpdate receives this receiver and that scope.
            dispatcherProvider?.let { provider ->
                CoroutineScope(provider.io).launch {
                    handleAppUpdate(this@AppUpdateBroadReceiver, this)
                }
            }
            if (this::storage.isInitialized) {
                // The migration happens only when getBypassApps returns entries: they are copied
                // to the split apps list and the tunnel status is renamed.
                val apps = storage.getBypassApps()
                // old version contains bypassed apps
                if (!apps.isEmpty()) {
                    storage.setSplitApps(apps)
                    val option = storage.getSplitTunnelStatus()
                    // Only the old value "split_tunnel_status_allow_selected_apps" is mapped to
                    // "split_tunnel_allowed_apps"; any other status is written back unchanged.
                    storage.setSplitTunnelStatus(
                        if ("split_tunnel_status_allow_selected_apps" == option)
                            "split_tunnel_allowed_apps"
                        else
                            option
                    )
                    val username = userManager?.getLoggedInUser()?.vpnCredentials?.username
                    // For user "alice" this removes "aliceselected_apps". With no logged-in user,
                    // the concatenation gives the key "nullselected_apps".
                    storage.remove(username + "selected_apps")
                }
            }
        }
    }

    /**
     * Exposes singleton bindings so the receiver can fetch them through EntryPointAccessors
     * instead of relying on field injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface AppUpdateEntryPoint {
        fun userSessionManager(): UserSessionManager
        fun reporter(): AnalyticsReporter
        fun experimentConfig(): ExperimentConfig
        fun userProfileHandler(): UserProfileHandler
        fun dispatcherProvider(): CoroutinesDispatcherProvider
        fun appSettings(): AppSettings
        fun loginRepository(): LoginRepository
        fun userExperiments(): UserExperiments
    }
}
