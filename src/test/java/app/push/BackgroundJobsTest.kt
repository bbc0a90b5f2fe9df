package app.push

import android.app.Application
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import com.sylevex.core.storage.PersistenceSharedPreferencesStorage
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import app.auth.LoginServiceApi
import app.config.ApiEndpoints
import app.onboarding.OnboardingViewModel
import com.app.push.notification.MessagingService
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.sylevex.App
import com.sylevex.R
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.AppInfo
import com.sylevex.core.model.BuildApi
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.worker.LocalPushWorker
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import start.Phone
import start.Phone.account
import start.Phone.waitFor
import start.StartProgram
import start.ThisMachine

/** The background jobs, from the start: push token, a push, the local reminder, the app-update receiver. */
@RunWith(RobolectricTestRunner::class)
class BackgroundJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }

        /** This device's push tokens at the server, for the account [index]. */
        fun pushTokens(index: Int) = account(index).getAsJsonArray("push_tokens")?.map { it.asJsonObject } ?: emptyList()
    }

    private val app = ApplicationProvider.getApplicationContext<App>()

    @After
    fun cleanUp() = Phone.leaveNothingBehind()

    @Before
    fun freshWorkManager() {
        // each test's phone starts its own WorkManager, on demand with the app's configuration
        WorkManagerImpl.setDelegate(null)
    }

    /**
     * The web login: the browser posts the sign-in page's form and is sent to the app's redirect with a code;
     * the app exchanges the code (UserOnBoardingFragment.requestAccessToken) and hands the answer to the
     * onboarding view model as AccessTokenCallback does.
     */
    private fun webSignIn(host: DashboardActivity, index: Int) {
        val account = account(index)
        fun enc(value: String) = URLEncoder.encode(value, "UTF-8")
        val page = URL(ApiEndpoints.oAuthBaseUrl + "realms/Main/protocol/openid-connect/auth").openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        page.requestMethod = "POST"
        page.doOutput = true
        page.outputStream.use {
            it.write("username=${enc(account["email"].asString)}&password=${enc(account["password"].asString)}&redirect_uri=${enc("authapp://apps.partner.example/callback")}".toByteArray())
        }
        assertEquals(302, page.responseCode)
        val code = Uri.parse(page.getHeaderField("Location")).getQueryParameter("code")!!
        val exchange = Retrofit.Builder().baseUrl(LoginServiceApi.baseUrl("https://api.service.example"))
            .addConverterFactory(GsonConverterFactory.create(Gson())).client(OkHttpClient()).build()
            .create(LoginServiceApi::class.java).fetchAccessToken(ApiParams.getAccessTokenApiParams(code, "ExampleApp")).execute()
        val onboarding = ViewModelProvider(host)[OnboardingViewModel::class.java]
        onboarding.storeEncryptedToken(exchange.body()!!.body.code)
        // the sign-in is done when its account's VPN password is stored and the profile it then fetches has arrived
        var profileUpdated = false
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { profileUpdated = true }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter("profile_updated"))
        onboarding.startSessionCheck()
        waitFor("the signed-in user", 120) { app.userManager.getLoggedInUser()?.vpnCredentials?.password.isNullOrEmpty().not() && profileUpdated }
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver)
    }

    @Test
    fun pushTokenIsRegisteredAfterSignInAndDeletedByALogoutPush() {
        val dashboard = StartProgram.launch() as DashboardActivity
        webSignIn(dashboard, 0)
        val token = FirebaseMessaging.getInstance().token.result
        waitFor("the push token at the server", 60) { pushTokens(0).any { it["device_id"].asString == BuildApi.DEVICE_ID && it["device_token"].asString == token } }

        // the server's push telling this device the user was logged out, on a loaded phone: the app's io threads
        // are busy for a moment when it arrives
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        repeat(maxOf(64, Runtime.getRuntime().availableProcessors())) { Dispatchers.IO.asExecutor().execute { Thread.sleep(300) } }
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("action", "logout") }))
        waitFor("the push token deleted", 60) { pushTokens(0).none { it["device_id"].asString == BuildApi.DEVICE_ID } }
        assertFalse(app.userManager.hasRegisteredUser())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun reminderIsScheduledWhileSignedOutAndItsNotificationOpensItsScreen() {
        StartProgram.launch()
        val work = WorkManager.getInstance(app)
        val queued = { work.getWorkInfosForUniqueWork("key_notification_worker").get() }
        waitFor("the reminder queued", 60) { queued().any { it.state == WorkInfo.State.ENQUEUED } }

        // an hour later (WorkManager's clock is the machine's wall clock) WorkManager runs it: the worker its
        // configuration's factory (the app's graph) makes for the queued work, then doWork on a background thread
        val impl = WorkManagerImpl.getInstance(app)
        val parameters = WorkerParameters(
            queued().single().id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, impl.configuration.executor,
            Dispatchers.Default, impl.workTaskExecutor, impl.configuration.workerFactory,
            WorkProgressUpdater(impl.workDatabase, impl.workTaskExecutor), WorkForegroundUpdater(impl.workDatabase, impl.processor, impl.workTaskExecutor)
        )
        val worker = impl.configuration.workerFactory.createWorkerWithDefaultFallback(app, LocalPushWorker::class.java.name, parameters)
        assertEquals(ListenableWorker.Result.success(), Executors.newSingleThreadExecutor().submit<ListenableWorker.Result> { (worker as LocalPushWorker).doWork() }.get())
        val manager = app.getSystemService(NotificationManager::class.java)
        waitFor("the reminder's notification", 60) { shadowOf(manager).getNotification(LocalPushWorker.NOTIFICATION_ID) != null }
        val notification = shadowOf(manager).getNotification(LocalPushWorker.NOTIFICATION_ID)
        assertEquals(app.getString(R.string.onboarding), shadowOf(notification).contentTitle)

        // tapped: the dashboard opens with its data, and the data's screen opens
        val tapped = shadowOf(notification.contentIntent).savedIntent
        assertNotNull(tapped.getStringExtra("mp_notification_data"))
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, tapped).setup().get()
        waitFor("the reminder's screen", 60) { shadowOf(dashboard).peekNextStartedActivity() != null }
        assertEquals(AuthActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }

    @Test
    fun packageReplacedMovesBypassAppsIntoSplitTunnelling() {
        StartProgram.launch()
        // what the previous version left: its bypass apps and its split-tunnel mode
        val bypass = arrayListOf(AppInfo("Mail", "org.example.mail", true), AppInfo("Maps", "org.example.maps", true))
        val store = app.storage as PersistenceSharedPreferencesStorage
        store.setString("selected_apps", Gson().toJson(bypass))
        store.setString("split_tunnel_status", "split_tunnel_status_allow_selected_apps")

        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(bypass.map { it.packageName }, app.storage.getSplitApps().map { it.packageName })
        assertEquals("split_tunnel_allowed_apps", app.storage.getSplitTunnelStatus())
    }
}
