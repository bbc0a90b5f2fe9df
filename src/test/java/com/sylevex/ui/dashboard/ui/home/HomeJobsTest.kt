package com.sylevex.ui.dashboard.ui.home

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.lorrovia.sdk.android.AtomManager
import com.sylevex.App
import com.sylevex.core.model.LoggedInUser
import com.sylevex.core.model.UserResponse
import de.blinkt.openvpn.core.OpenVPNService
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sylevex.R
import app.security.CipherKeys
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.AtomNotification
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.logic.VpnStateService
import start.StartProgram
import start.ThisMachine

/** The home (connect) screen's jobs from the dashboard, against the backend stand-in and the engines' stand-ins. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var openVpn: OpenVPNService

    @Before
    fun phone() {
        // the phone is online: a validated Wi-Fi network
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // the VPN engines' services, which the SDK and the home screen bind
        openVpn = Robolectric.buildService(OpenVPNService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), openVpn.onBind(null))
        val ikevState = Robolectric.buildService(VpnStateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnStateService::class.java), ikevState.onBind(null))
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
        // App bound the OpenVPN service before this test set it up: the system connects it now
        val connection = AtomManager::class.java.getDeclaredField("mConnection").apply { isAccessible = true }
        (connection.get(AtomManager.getInstance()) as ServiceConnection).onServiceConnected(ComponentName(app, OpenVPNService::class.java), openVpn.onBind(null))
        return (activity to homeOf(activity)).also { shown = it.second }
    }

    private var shown: HomeFragment? = null

    /** The user leaves the app: the VPN is ended and the dashboard's screens go (their views with them). */
    @After
    fun leave() {
        val home = shown ?: return
        if (home.viewModel.vpnStatus != "DISCONNECTED") {
            home.viewModel.atom.cancel()
            home.viewModel.atom.disconnect()
            waitFor("disconnected") { home.viewModel.vpnStatus == "DISCONNECTED" }
        }
        home.parentFragmentManager.beginTransaction().remove(home).commitNowAllowingStateLoss()
    }

    private fun homeOf(activity: FragmentActivity): HomeFragment {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments).filterIsInstance<HomeFragment>().first()
    }

    /** Idles the main looper with the machine's clock until [done] holds, running the engines' started services. */
    private fun waitFor(what: String, seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            runEngines()
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun runEngines() {
        runEngines(shadowOf(app))
    }

    @Suppress("UNCHECKED_CAST")
    private fun runEngines(shadow: org.robolectric.shadows.ShadowApplication) {
        fun engine(name: String) = name.startsWith("de.blinkt.openvpn") || name.startsWith("org.strongswan") || name.startsWith("com.lorrovia.sdk.android.LaunchIkev")
        while (true) {
            val intent = shadow.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            if (engine(name)) Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().startCommand(0, 1)
        }
        while (true) {
            val intent = shadow.peekNextStartedActivity() ?: break
            val name = intent.component?.className ?: break
            if (!engine(name)) break
            shadow.nextStartedActivity
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        }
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
            waitFor(status) { seen.add(screen(activity)); home.viewModel.vpnStatus == status }
            // the screen follows the state the SDK reports on the main looper
            waitFor("the screen", 2) { seen.add(screen(activity)); false }
        } catch (e: IllegalStateException) {
            if (home.viewModel.vpnStatus != status) throw AssertionError("not $status: ${home.viewModel.vpnStatus}\n${seen.joinToString("\n")}", e)
        }
        return seen.toList()
    }

    private fun text(id: Int) = app.getString(id)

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
    fun connectWithoutTheVpnPermissionOpensItsScreen() {
        signedIn()
        val (activity, home) = openHome()
        shadowOf(activity).clearNextStartedActivities()
        home.blinkView!!.clickView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(VpnPermissionActivity::class.java.name, next?.component?.className)
        assertEquals("DISCONNECTED", home.viewModel.vpnStatus)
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
}
