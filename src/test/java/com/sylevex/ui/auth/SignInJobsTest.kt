package com.sylevex.ui.auth

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import com.sylevex.R
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.webview.WebViewActivity
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.Phone
import start.Phone.waitFor
import start.StartProgram
import start.ThisMachine

/** Sign-in from the dashboard's drawer: onboarding, web login, TV login, logout, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }

        const val EMAIL = "ada@example.test"
        const val PASSWORD = "analytical-engine"
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun <T : View> find(activity: Activity, id: Int): T = activity.findViewById<T>(id)
        ?: throw AssertionError("no view ${app.resources.getResourceEntryName(id)} on\n" + StartProgram.screenText(activity) + tree(activity.window.decorView, 0))

    private fun tree(view: View, depth: Int): String = "  ".repeat(depth) + view.javaClass.simpleName +
        (if (view.id > 0) " " + runCatching { app.resources.getResourceEntryName(view.id) }.getOrDefault("?") else "") + "\n" +
        ((view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString("") { tree(g.getChildAt(it), depth + 1) } } ?: "")

    private fun drawerOf(view: View): DrawerLayout? = view as? DrawerLayout
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { drawerOf(group.getChildAt(it)) } }

    /** Opens the dashboard's drawer and taps its header button (Sign in / Log out). */
    private fun tapDrawerAuthButton(dashboard: Activity) {
        val drawer = drawerOf(dashboard.window.decorView)!!
        drawer.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        find<View>(dashboard, R.id.auth_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the app starts the drawer's closing slide; this phone draws no frames, so the slide ends at once
        drawer.closeDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** From the start: the dashboard, its drawer's Sign in, and the sign-in screen it opens. */
    private fun openSignIn(): AuthActivity {
        val dashboard = StartProgram.launch()
        tapDrawerAuthButton(dashboard)
        val next = shadowOf(dashboard).nextStartedActivity
        assertNotNull("Sign in opens a screen", next)
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        return open(next) as AuthActivity
    }

    /** What a person does on the page the TV shows: signs in there with the TV's code. */
    private fun serverPost(url: String, form: Map<String, String>): Int {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.use { out ->
            out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray())
        }
        return connection.responseCode
    }

    /** What the backend stand-in holds now: [EMAIL]'s account, its rows of [table], the app tokens it has been given. */
    private fun server() = ThisMachine.setUp().state()
    private fun accountUuid(): String = server().getAsJsonArray("accounts").map { it.asJsonObject }
        .first { it["email"].asString == EMAIL }["uuid"].asString
    private fun rows(table: String) = server().getAsJsonArray(table).map { it.asJsonObject }
    private fun appTokens(uuid: String): Set<String> = rows("tokens")
        .filter { it["kind"].asString == "app" && !it["uuid"].isJsonNull && it["uuid"].asString == uuid }.map { it["token"].asString }.toSet()

    /** Waits for the sign-in screen to hand over to the dashboard, and opens it. */
    private fun dashboardAfterSignIn(auth: Activity): Activity {
        var next: Intent? = null
        waitFor("the dashboard after signing in", 30, shown = auth) {
            next = shadowOf(auth).nextStartedActivity
            next?.component?.className == DashboardActivity::class.java.name
        }
        return open(next!!)
    }

    @Test
    fun onboardingShowsItsPagesAndTheTermsLinkOpensTheWebView() {
        val auth = openSignIn()
        assertTrue(StartProgram.screenText(auth), StartProgram.screenText(auth).contains(app.getString(R.string.bt_we_are_here_1)))

        // the carousel moves on by itself, then with the card a user taps
        val pager = find<ViewPager2>(auth, R.id.viewPager)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(1, pager.currentItem)
        assertTrue(StartProgram.screenText(auth), StartProgram.screenText(auth).contains(app.getString(R.string.bt_we_are_here_2)))
        find<View>(auth, R.id.second_card).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.currentItem)
        assertTrue(StartProgram.screenText(auth), StartProgram.screenText(auth).contains(app.getString(R.string.bt_we_are_here_3)))

        // the terms link opens the web view on the sign-in service's page
        find<View>(auth, R.id.top_divider).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(auth).nextStartedActivityForResult
        assertNotNull("the link opens the web view", web)
        assertEquals(WebViewActivity::class.java.name, web.intent.component!!.className)
        // the sign-in service's page on this machine
        assertEquals(Uri.parse(ThisMachine.setUp().baseUrl()).host, Uri.parse(web.intent.getStringExtra("web_view_uri")).host)
        val webView = open(web.intent)
        assertTrue(StartProgram.screenText(webView), StartProgram.screenText(webView).contains(app.getString(R.string.terms)))
    }

    @Test
    fun webLoginExchangesTheCodeAndTheDashboardShowsTheUserThenLogoutSignsOut() {
        val auth = openSignIn()
        find<View>(auth, R.id.top_divider).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val uuid = accountUuid()
        val tokensBefore = appTokens(uuid)
        // the web view catches the page's redirect and hands its code back
        val code = Phone.signInOnTheWeb(auth, EMAIL, PASSWORD)
        val dashboard = dashboardAfterSignIn(auth)
        // the server took the code (spent) and handed the app a token for this account
        assertTrue(rows("auth_codes").none { it["code"].asString == code })
        assertTrue((appTokens(uuid) - tokensBefore).isNotEmpty())

        drawerOf(dashboard.window.decorView)!!.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        val screen = StartProgram.screenText(dashboard)
        assertTrue(screen, screen.contains(app.getString(R.string.logout)))
        assertTrue(screen, screen.contains(app.getString(R.string.account_details_navigation_item_title)))

        // logout: the drawer's Log out, confirmed
        drawerOf(dashboard.window.decorView)!!.closeDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        tapDrawerAuthButton(dashboard)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dashboard.isFinishing)
        assertEquals(AuthActivity::class.java.name, shadowOf(dashboard).nextStartedActivity?.component?.className)
        // the next start finds no one signed in
        val again = StartProgram.launch()
        drawerOf(again.window.decorView)!!.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.sign_in), find<android.widget.TextView>(again, R.id.auth_btn).text.toString())
    }

    @Test
    @Config(qualifiers = "television")
    fun tvLoginShowsUrlCodeAndQrAndSignsInOnceConfirmed() {
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        val auth = openSignIn()
        val pager = find<ViewPager2>(auth, R.id.viewPager)
        pager.setCurrentItem(2, false)
        shadowOf(Looper.getMainLooper()).idle()
        find<View>(auth, R.id.action_button).performClick()
        val otpPattern = Regex("^\\s*(\\d{6})$", RegexOption.MULTILINE)
        waitFor("the login URL and code", 30, shown = auth) { otpPattern.containsMatchIn(StartProgram.screenText(auth)) }
        val screen = StartProgram.screenText(auth)
        val page = Regex("^\\s*(http\\S+/activate)$", RegexOption.MULTILINE).find(screen)?.groupValues?.get(1)
        assertNotNull(screen, page)
        val otp = otpPattern.find(screen)!!.groupValues[1]
        waitFor("the QR image", 30) { find<ImageView>(auth, R.id.mIconView).drawable != null }

        val uuid = accountUuid()
        val tokensBefore = appTokens(uuid)
        assertTrue(rows("tv_logins").single { it["otp_code"].asString == otp }["uuid"].isJsonNull)

        // signing in on the shown page with the code confirms the TV; the poll picks it up
        assertEquals(200, serverPost(page!!, mapOf("otp_code" to otp, "username" to EMAIL, "password" to PASSWORD)))
        assertEquals(uuid, rows("tv_logins").single { it["otp_code"].asString == otp }["uuid"].asString)
        dashboardAfterSignIn(auth)
        // the poll took the confirmed login (given once) and the app holds a token for this account
        assertTrue(rows("tv_logins").none { it["otp_code"].asString == otp })
        assertTrue((appTokens(uuid) - tokensBefore).isNotEmpty())
    }
}
