package com.sylevex.ui.dashboard.ui.home

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.sylevex.App
import com.sylevex.core.api.Result
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.model.UserResponse
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylevex.R
import app.security.CipherKeys
import app.storage.PlainStorage
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.AtomNotification
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import start.Phone
import start.Phone.homeOf
import start.Phone.text
import start.Phone.waitFor
import start.StartProgram
import start.ThisMachine

/** The home (connect) screen's jobs from the dashboard, against the backend stand-in and the engines' stand-ins. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)  // each test's Application is made in phone(), after the SDK is reset
class HomeJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            server = ThisMachine.setUp()
        }

        lateinit var server: backend.BackendServer
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The app's activities now started, and of those the ones resumed. */
    private val started = LinkedHashSet<Activity>()
    private val resumed = LinkedHashSet<Activity>()
    private val running = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
        override fun onActivityStarted(activity: Activity) { started.add(activity) }
        override fun onActivityResumed(activity: Activity) { resumed.add(activity) }
        override fun onActivityPaused(activity: Activity) { resumed.remove(activity) }
        override fun onActivityStopped(activity: Activity) { started.remove(activity) }
        override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @Before
    fun phone() {
        // each start of the app is a new process on a phone: App.onCreate makes the SDK for this test's Application
        ThisMachine.newProcess()
        app.registerActivityLifecycleCallbacks(running)
        Phone.online()
        Phone.engines()
    }

    /** The stand-in's account "ada" as signing in leaves it (signing in is the sign-in screen's job). */
    private fun signedIn() {
        (app as App).userManager.onUserLoggedIn(false, "ada@example.test", LoggedInUser(
            true, "email", "4b1e7c0a-5f0e-4c43-9a57-2f6f0d0c1a01", UserResponse.VPNCredentials("vpn_ada", "difference-engine"),
            "Active", "", "annually", "playstore", email = "ada@example.test"))
    }

    /** From the start to the dashboard's home screen. */
    private fun openHome(): Pair<FragmentActivity, HomeFragment> {
        val activity = StartProgram.launch() as FragmentActivity
        Phone.connectOpenVpn()
        return (activity to homeOf(activity)).also { shown = it.second }
    }

    private var shown: HomeFragment? = null

    /** The user leaves the app: the VPN is ended and the dashboard's screens go (their views with them). */
    @After
    fun leave() {
        val home = shown
        if (home != null) {
            if (home.viewModel.vpnStatus != "DISCONNECTED") {
                home.viewModel.atom.cancel()
                home.viewModel.atom.disconnect()
                waitFor("disconnected", 30, engines = true) { home.viewModel.vpnStatus == "DISCONNECTED" }
            }
            home.parentFragmentManager.beginTransaction().remove(home).commitNowAllowingStateLoss()
        }
        // the app goes to the background: its activities stop (the SDK, which outlives this test in the
        // JVM, counts the ones running and dials through an activity while any is)
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        resumed.reversed().forEach { instrumentation.callActivityOnPause(it) }
        started.reversed().forEach { instrumentation.callActivityOnStop(it) }
        app.unregisterActivityLifecycleCallbacks(running)
        // and its process ends: what its SDK manager and screens registered with the engines goes with it
        ThisMachine.newProcess()
    }

    private fun screen(activity: Activity) = StartProgram.screenText(activity)

    /** The texts of the dialog shown last, one a line. */
    private fun dialogText(): String {
        val dialog = ShadowDialog.getLatestDialog() ?: return ""
        if (!dialog.isShowing) return ""
        val lines = StringBuilder()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) lines.append(view.text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        return lines.toString()
    }

    /** Taps the home screen's connect button and waits until the VPN is [status], giving every screen shown meanwhile. */
    private fun tapConnect(activity: Activity, home: HomeFragment, status: String): List<String> {
        val seen = LinkedHashSet<String>()
        home.blinkView!!.clickView.performClick()
        try {
            waitFor(status, 30, engines = true) { seen.add(screen(activity)); home.viewModel.vpnStatus == status }
            // the screen follows the state the SDK reports on the main looper
            waitFor("the screen", 2, engines = true) { seen.add(screen(activity)); false }
        } catch (e: IllegalStateException) {
            if (home.viewModel.vpnStatus != status) throw AssertionError("not $status: ${home.viewModel.vpnStatus}\n${seen.joinToString("\n")}", e)
        }
        return seen.toList()
    }

    /** The activity is made again (the phone turns); gives the new dashboard and its home screen. */
    private fun madeAgain(activity: Activity): Pair<FragmentActivity, HomeFragment> {
        val made = ArrayList<Activity>()
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) { made.add(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }
        app.registerActivityLifecycleCallbacks(callbacks)
        try {
            activity.recreate()
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            app.unregisterActivityLifecycleCallbacks(callbacks)
        }
        val again = made.last() as FragmentActivity
        return again to homeOf(again).also { shown = it }
    }

    /** The user puts off the battery-optimisation offer the home screen opens with. */
    private fun notNow() {
        (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(android.content.DialogInterface.BUTTON_NEGATIVE)?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun batteryOptimisationIsOfferedOnTheHomeScreen() {
        signedIn()
        val (activity, _) = openHome()
        val dialog = dialogText()
        assertTrue(dialog, dialog.contains(text(R.string.home_battery_optimization_title)))
        // Allow opens the system's battery settings for this app
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", intent?.action)
        assertEquals("package:" + app.packageName, intent?.dataString)
    }

    @Test
    fun inTheGracePeriodHomeAsksToRenewTheSubscription() {
        // the server's profile of the account says its payment is in the grace period (the app fetches it as it starts)
        val data = backend.BackendServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server) as com.google.gson.JsonObject
        val account = synchronized(data) { data.getAsJsonArray("accounts").map { it.asJsonObject }.first { it["email"].asString == "ada@example.test" } }
        synchronized(data) { account.addProperty("grace_period", 1) }
        try {
            signedIn()
            val (activity, _) = openHome()
            val dialog = dialogText()
            assertTrue(dialog, dialog.contains(text(R.string.subscription_ending_title)))
            assertFalse(dialog, dialog.contains(text(R.string.home_battery_optimization_title)))
            // Not now; the home screen made again asks no more in this run
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
            madeAgain(activity)
            assertEquals("", dialogText())
        } finally {
            synchronized(data) { account.addProperty("grace_period", 0) }
        }
    }

    @Test
    fun connectWithoutTheVpnPermissionOpensItsScreen() {
        signedIn()
        val (activity, home) = openHome()
        shadowOf(activity).clearNextStartedActivities()
        home.blinkView!!.clickView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VpnPermissionActivity::class.java.name, next?.component?.className)
        assertEquals("DISCONNECTED", home.viewModel.vpnStatus)
        // there the user allows, denies the system's prompt, allows again in the app's dialog and grants it: the dashboard opens
        val permission = Robolectric.buildActivity(VpnPermissionActivity::class.java, next).setup().get()
        permission.findViewById<View>(R.id.btn_allow)!!.performClick()
        shadowOf(permission).receiveResult(shadowOf(permission).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(permission).receiveResult(shadowOf(permission).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val screens = generateSequence { shadowOf(permission).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertEquals(listOf(DashboardActivity::class.java.name), screens)
    }

    @Test
    fun connectWhileSignedOutOpensSignIn() {
        val (activity, home) = openHome()
        shadowOf(activity).clearNextStartedActivities()
        home.blinkView!!.clickView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(screen(activity), AuthActivity::class.java.name, next?.component?.className)
        assertEquals("DISCONNECTED", home.viewModel.vpnStatus)
    }

    @Test
    fun failedConnectsWithoutTheirOwnTroubleshootingEntryEachGetTheGenericOne() {
        val errors = openHome().second.connectViewModel.errorRepository
        // the troubleshooting list as the remote configuration leaves it on the phone
        PlainStorage(app).setString("key_troubleshoot_errors_v1", """[{"domain": "atom", "error_code": -1, "title": "Unable to connect", "message": "Try another server"}]""")
        for (code in listOf(5132, 5041)) {
            val error = (errors.getAtomError(code) as Result.Success).data
            assertEquals(code, error.errorCode)
            assertTrue(error.isDefault)
        }
    }

    /** Taps Connect (the VPN permission granted) and waits until the screen shows the connected location. */
    private fun connected(activity: Activity, home: HomeFragment): List<String> {
        notNow()
        ShadowVpnService.setPrepareResult(null)  // the user has granted the VPN permission
        val seen = tapConnect(activity, home, "CONNECTED")
        // the SDK asks the server where the connection comes out (3 s after connecting) and the screen shows it
        waitFor("the connected location", 30, engines = true) { screen(activity).contains("VPN IP: ") }
        return seen
    }

    @Test
    fun quickConnectShowsTheServersPlaceAndIpThenDisconnects() {
        signedIn()
        val (activity, home) = openHome()
        // the phone shows the dashboard's window (Robolectric leaves it hidden from its views, where a timer does not tick)
        activity.window.decorView.viewRootImpl.dispatchAppVisibility(true)
        // the signed-in user's banner tells nothing of a connection before there is one
        val before = screen(activity)
        assertTrue(before, before.contains(text(R.string.banner_account_active)))
        val seen = connected(activity, home)
        assertTrue(seen.joinToString("\n"), seen.any { it.lines().any { line -> line.trim() == text(R.string.home_connecting) } })
        val connected = screen(activity)
        // connected texts only, and the connected time ticking as HH:MM:SS
        for (other in listOf(R.string.home_title_connecting, R.string.home_subtitle_connecting, R.string.home_not_connected, R.string.home_subtitle_not_connected))
            assertFalse(connected, connected.contains(text(other)))
        val time = Regex("^\\s*(\\d\\d:\\d\\d:\\d\\d)$", RegexOption.MULTILINE)
        val shownTime = time.find(connected)?.groupValues?.get(1)
        assertTrue(connected, shownTime != null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertNotEquals(shownTime, time.find(screen(activity))?.groupValues?.get(1))
        val data = server.state()
        val dialed = data.getAsJsonObject("sdk").getAsJsonArray("connections").last().asJsonObject
        // the place the server dialed: its city, else its country
        val place = if (dialed.get("city_id")?.isJsonNull == false) data.getAsJsonObject("inventory").getAsJsonArray("cities").map { it.asJsonObject }.first { it.get("id") == dialed.get("city_id") }
            else data.getAsJsonObject("inventory").getAsJsonArray("countries").map { it.asJsonObject }.first { it.get("country") == dialed.get("country") }
        assertTrue(connected, connected.lines().any { it.trim() == text(R.string.yes_able_to_connect_the_atom_vpn_sdk_fo) })
        assertTrue(connected, Regex("VPN IP: \\S+").containsMatchIn(connected))
        assertTrue(connected, connected.contains(place.get("name").asString))
        // connecting asks nothing (the subscription is asked about only in the grace period)
        assertEquals("", dialogText())
        // tapping again disconnects
        tapConnect(activity, home, "DISCONNECTED")
        val disconnected = screen(activity)
        assertTrue(disconnected, disconnected.lines().any { it.trim() == text(R.string.home_not_connected) })
        assertFalse(disconnected, disconnected.lines().any { it.trim() == text(R.string.yes_able_to_connect_the_atom_vpn_sdk_fo) })
        assertFalse(disconnected, disconnected.contains("VPN IP: "))
    }

    /** A notification's quick connect, tapped while the app runs: the dashboard it starts connects. */
    private fun quickConnectFromANotification() {
        signedIn()
        openHome()
        notNow()
        ShadowVpnService.setPrepareResult(null)
        val dialed = server.state().getAsJsonObject("sdk").getAsJsonArray("connections").size()
        // what NotificationActivity's quick connect starts
        val intent = Intent(app, DashboardActivity::class.java).putExtra("key_quick_vpn_connect", "Notification")
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
        val home = homeOf(dashboard).also { shown = it }
        waitFor("connected", 30, engines = true) { home.viewModel.vpnStatus == "CONNECTED" }
        assertEquals(dialed + 1, server.state().getAsJsonObject("sdk").getAsJsonArray("connections").size())
    }

    @Test
    fun quickConnectFromANotificationConnects() = quickConnectFromANotification()

    @Test
    @Config(qualifiers = "television")
    fun quickConnectFromANotificationConnectsOnATelevision() {
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        quickConnectFromANotification()
    }

    @Test
    fun theConnectionStaysShownWhenTheScreenIsMadeAgain() {
        signedIn()
        val (activity, home) = openHome()
        connected(activity, home)
        val connectedText = text(R.string.yes_able_to_connect_the_atom_vpn_sdk_fo)
        // the phone turns: the dashboard is made again, its home screen's view with it, showing the connection still
        val (again, home2) = madeAgain(activity)
        assertTrue(home2 !== home)
        val shownAgain = screen(again)
        assertTrue(shownAgain, shownAgain.lines().any { it.trim() == connectedText })
        // the new view hears the SDK: disconnecting from it shows not connected
        tapConnect(again, home2, "DISCONNECTED")
        val disconnected = screen(again)
        assertTrue(disconnected, disconnected.lines().any { it.trim() == text(R.string.home_not_connected) })
        assertFalse(disconnected, disconnected.lines().any { it.trim() == connectedText })
    }
}
