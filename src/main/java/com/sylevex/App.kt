/*
 * Application class that sets up the process once at start: it applies the stored language,
 * reports build and device details to BuildApi, starts the AtomManager VPN SDK when a client key
 * is present, registers foreground tracking, starts billing, applies the saved night mode, wires
 * push messaging and applies saved app locales. Injected fields are read only after
 * super.onCreate(). The companion object exposes the running instance and the language manager as
 * statics, and loads two native libraries as soon as the class is initialized.
 */
package com.sylevex

import app.analytics.AnalyticsReporter
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.work.Configuration
import androidx.work.WorkerFactory
import app.billing.BillingClientLifecycle
import com.lorrovia.core.exceptions.AtomValidationException
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.AtomNotification
import com.lorrovia.sdk.android.AtomManager
import com.sylevex.core.data.CoroutinesDispatcherProvider
import com.sylevex.core.data.login.LoginRepository
import com.sylevex.core.data.notification.NotificationRepository
import com.sylevex.core.model.BuildApi
import com.sylevex.core.model.UserResponse
import config.AppSettings
import app.security.CipherKeys
import app.di.ComponentApplication
import java.lang.reflect.Modifier
import javax.inject.Inject
import hilt.LanguageManager
import app.lifecycle.ForegroundTracker
import app.push.Logger
import app.auth.profile.UserProfileHandler
import app.push.PushNotificationMessaging
import app.session.UserSessionManager
import settings.SettingsRepository
import app.storage.AppStateStore

open class App : ComponentApplication(), Configuration.Provider {

    @Inject
    lateinit var storage: AppStateStore

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var billingClientLifecycle: BillingClientLifecycle

    @Inject
    lateinit var userManager: UserSessionManager

    @Inject
    lateinit var userProfileHandler: UserProfileHandler

    @Inject
    lateinit var notificationRepository: NotificationRepository

    @Inject
    lateinit var analytics: AnalyticsReporter

    @Inject
    lateinit var dispatcherProvider: CoroutinesDispatcherProvider

    @Inject
    lateinit var loginRepository: LoginRepository

    @Inject
    lateinit var decryptKey: AppSettings

    @Inject
    lateinit var workerFactory: WorkerFactory

    /** WorkManager starts on demand with the graph's worker factory (LocalPushWorker). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        // Set before super.onCreate() so that code running during base setup can already reach
        // App.instance.
        instance = this
        super.onCreate()
        languageManager = LanguageManager(this)
        // Reads settingsRepository, so it has to stay after super.onCreate().
        languageManager.setLanguage(this, null, settingsRepository.language)
        val clientId = CipherKeys.key
        val uiModeManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        uiModeManager.currentModeType

        // Reflection finds the first static field in Build.VERSION_CODES whose int value equals
        // the running SDK level. For example, SDK 34 gives "UPSIDE_DOWN_CAKE". If no field
        // matches, the name is empty.
        val codeName = Build.VERSION_CODES::class.java.fields
            .firstOrNull { Modifier.isStatic(it.modifiers) && it.getInt(null) == Build.VERSION.SDK_INT }?.name.orEmpty()
        // With release "14", osVersion becomes "14 UPSIDE_DOWN_CAKE". deviceInfo puts manufacturer
        // and model in front of the same text.
        val osVersion = Build.VERSION.RELEASE + " " + codeName
        val deviceInfo = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + codeName
        BuildApi.setBasicParams(
            "1.7.1",
            "production",
            storage.deviceId,
            deviceInfo,
            "android",
            osVersion
        )
        // Without a client key, AtomManager is never initialized and the SDK block is skipped
        // entirely.
        if (!TextUtils.isEmpty(clientId)) {
            val builder = AtomConfiguration.Builder(clientId)
            builder.setVpnInterfaceName(getString(R.string.app_name))
            builder.persistVPNDetails(true)
            // The notification shown for the VPN uses the app name as its title and
            // vpn_is_connected as its text.
            builder.setNotification(
                AtomNotification.Builder(
                    99999,
                    getString(R.string.app_name),
                    getApplicationContext().getString(R.string.vpn_is_connected),
                    R.drawable.ic_state_vpn,
                    -1
                )
                    .build()
            )
            val atomConfiguration = builder.build()

            // Both failure paths only print the stack trace, so startup continues after a failed
            // SDK setup.
            try {
                AtomManager.initialize(
                    this, atomConfiguration
                ) {
                }
            } catch (validationException: AtomValidationException) {
                validationException.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        registerActivityLifecycleCallbacks(ForegroundTracker(this))
        billingClientLifecycle.create()
        // The default of -1 is AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, so the app follows the
        // system until a theme is stored under key_theme.
        settingsRepository.storage.prefs.getInt("key_theme", -1).let { theme ->
            AppCompatDelegate.setDefaultNightMode(theme)
        }
        // A static hook is built here, after injection, so that push handling shares the same
        // singletons as the rest of the app.
        Logger.pushMessaging = PushNotificationMessaging(
            notificationRepository,
            userManager,
            analytics,
            dispatcherProvider,
            loginRepository,
            decryptKey,
            userProfileHandler
        )
        // Mode 0 is MODE_PRIVATE. If no language is saved, the empty tag string gives an empty
        // locale list, which makes AppCompat follow the system locales.
        val activityPref: SharedPreferences? =
            getSharedPreferences(getString(R.string.app_name) + "-shared", 0)
        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.forLanguageTags(
                activityPref?.getString("current_language", "") ?: ""
            )
        )
    }

    companion object {
        @get:JvmName("getInstance")
        lateinit var instance: App

        @JvmStatic
        lateinit var languageManager: LanguageManager

        /** The user's VPN accounts, as the account screen last fetched them. */
        var myLocations: MutableList<UserResponse.VpnAccount> = mutableListOf()

        /**
         * This runs when the App class is initialized, before onCreate. A missing library fails
         * class initialization with UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("StringsValues")
            System.loadLibrary("EncryptionDecryption")
        }
    }
}
