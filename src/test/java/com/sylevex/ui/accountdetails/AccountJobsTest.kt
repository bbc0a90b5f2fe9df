/*
 * Drives the account area's screens under Robolectric against the server state exposed by
 * ThisMachine.setUp(), checking what each screen shows, what it sends to the server and which
 * screen or intent it starts. Most tests reach a screen through the companion's open, which builds
 * it from an intent addressed from a launched dashboard and then idles the main looper. signInAs
 * launches the app first and signs in with one of the server's accounts. Results are read back
 * from the state JSON or from the shadow's queue of started activities, and waitFor polls wherever
 * a screen or the server fills in later.
 */
package com.sylevex.ui.accountdetails

import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.sylevex.App
import com.sylevex.R
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.notifications.NotificationActivity
import com.sylevex.ui.permissions.vpnpermission.VpnPermissionActivity
import com.sylevex.ui.qr.QRCodeActivity
import com.sylevex.ui.referafriend.ReferAFriendActivity
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import com.sylevex.ui.support.SupportTicketActivity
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
import org.robolectric.shadows.ShadowVpnService
import start.Phone
import start.Phone.idle
import start.Phone.views
import start.Phone.waitFor
import start.StartProgram
import start.ThisMachine

/** The account area's jobs from the start: account details, refer a friend, set up devices, support ticket, notification centre, VPN permission, web view, consent. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * Prepares ThisMachine once, before any test in the class launches the app or reads server
     * state.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }

        /** The app started, signs in as the app does with the server's account [index]. */
        fun signInAs(index: Int): com.google.gson.JsonObject {
            // Launches the app before signing in, then returns the chosen account's JSON so tests
            // can compare screens with its fields; signInAs(0) yields the first account, with its
            // email and vpn_accounts.
            StartProgram.launch()
            return Phone.account(index).also { Phone.signInAs(it) }
        }

        /** Opens [screen] from the dashboard, as the dashboard's openActivity does. */
        fun <T : Activity> open(screen: Class<T>, dashboard: Activity = StartProgram.launch(), extras: Intent.() -> Unit = {}): T {
            // The default dashboard argument calls StartProgram.launch() anew on each call unless
            // one is passed. extras runs on the intent before the activity is created, setup()
            // takes it through create, start and resume, and idle() then drains the main looper so
            // posted work has run before the test inspects the screen.
            val activity = Robolectric.buildActivity(screen, Intent(dashboard, screen).apply(extras)).setup().get()
            idle()
            return activity
        }

        /**
         * Reads the tickets array from the current state on each call, so a count taken before an
         * action can be compared with one taken after.
         */
        fun tickets() = ThisMachine.setUp().state().getAsJsonArray("tickets")
    }

    @Test
    fun accountDetailsListTheSignedInUsersRows() {
        val account = signInAs(0)
        val activity = open(AccountDetailsActivity::class.java)
        val vpn = account.getAsJsonArray("vpn_accounts")[0].asJsonObject
        // The rows fill in after the screen opens, so the test polls until the VPN username
        // appears and only then snapshots the whole screen text.
        waitFor("the rows") { StartProgram.screenText(activity).contains(vpn["username"].asString) }
        val screen = StartProgram.screenText(activity)
        // Each expected value is checked separately, and the failure message carries the full
        // screen text.
        for (shown in listOf(account["email"].asString, vpn["expiry_date"].asString, "Annually"))
            assertTrue("$shown in\n$screen", screen.contains(shown))
    }

    @Test
    fun manageSubscriptionOpensTheStoresSubscriptionsPage() {
        val account = signInAs(0)
        val activity = open(AccountDetailsActivity::class.java)
        // The click on the view with id space2 is the one this test expects to open the
        // subscriptions page.
        activity.findViewById<View>(R.id.space2)!!.performClick()
        idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        val sku = account.getAsJsonObject("payment_gateway")["sku"].asString
        // The page address carries the account's payment_gateway sku and the app's package name,
        // so an account with sku s in package p opens …subscriptions?sku=s&package=p.
        assertEquals("https://play.google.com/store/account/subscriptions?sku=$sku&package=${activity.packageName}", opened.dataString)
    }

    @Test
    fun supportTicketIsCreatedAtTheServerAndAnEmptyMessageIsRefused() {
        val account = signInAs(0)
        // The ticket count before any submission; a new ticket is expected to be appended at index
        // before.
        val before = tickets().size()
        val empty = open(SupportTicketActivity::class.java)
        // Submitting with no message finishes the screen but adds no ticket, which the next
        // assertions check.
        empty.findViewById<View>(R.id.btn_submit)!!.performClick()
        idle()
        assertTrue(empty.isFinishing)
        assertEquals(before, tickets().size())

        val activity = open(SupportTicketActivity::class.java)
        activity.findViewById<EditText>(R.id.edit_message)!!.setText("The VPN drops every hour")
        activity.findViewById<View>(R.id.btn_submit)!!.performClick()
        // Polls the server until the ticket count grows, because the submission completes
        // asynchronously.
        waitFor("the ticket") { tickets().size() > before }
        // Reads the appended ticket at the old count; this relies on the server adding tickets at
        // the end of the array.
        val ticket = tickets()[before].asJsonObject
        assertEquals("The VPN drops every hour", ticket["message"].asString)
        assertEquals("Support Ticket From Android App", ticket["subject"].asString)
        assertEquals(account["email"].asString, ticket["email"].asString)
    }

    @Test
    fun vpnPermissionGrantsAndReturnsToTheDashboard() {
        val activity = open(VpnPermissionActivity::class.java)
        assertTrue(StartProgram.screenText(activity), StartProgram.screenText(activity).contains(activity.getString(R.string.allow)))
        // the system's prompt: the user grants it
        val prompt = Intent("android.net.vpn.action.PREPARE")
        // With a non-null prepare result, VpnService.prepare reports that permission is still
        // needed, so tapping Allow should start the prompt for a result.
        ShadowVpnService.setPrepareResult(prompt)
        activity.findViewById<View>(R.id.btn_allow)!!.performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("the system's VPN prompt", asked)
        // Cleared before the result is delivered, so any later prepare call reports the permission
        // as already granted.
        ShadowVpnService.setPrepareResult(null)
        // Delivers RESULT_OK for the prompt, as if the user had accepted it; the screen should
        // then start the dashboard and finish.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, next?.component?.className)
        // The dashboard is told that it was reached from the VPN permission screen.
        assertTrue(next!!.getBooleanExtra("isComingFromVpnPermission", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun referAFriendFetchesTheLinkAndOpensTheShareSheet() {
        val account = signInAs(0)
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = open(ReferAFriendActivity::class.java)
        // Sharing needs the referral link in the signed-in user's profile, which is fetched after
        // the screen opens, so the test waits for it before tapping.
        waitFor("the referral link") { app.userManager.getLoggedInUser()?.profileData?.referralLink != null }
        activity.findViewById<View>(R.id.btn_share)!!.performClick()
        idle()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared text is that inner
        // intent's EXTRA_TEXT, which must contain the account's referral code.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, shared.contains(account["referral_code"].asString))
    }

    @Test
    fun setUpDevicesListsThePlatformsAndOpensOne() {
        val activity = open(SetUpDevicesActivity::class.java)
        // The six platform names as the screen shows them, resolved from their string resources.
        val platforms = listOf(R.string.win, R.string.ios, R.string.mac, R.string.chrome, R.string.edge, R.string.firefox).map(activity::getString)
        waitFor("the platforms") { platforms.all { StartProgram.screenText(activity).contains(it) } }
        // Finds the TextView showing the first platform, win.
        val row = views(activity.window.decorView).first { it is TextView && it.text.toString() == platforms[0] }
        var tap: View? = row
        // The click listener may sit on a container rather than on the label, so the loop walks up
        // the parents until it finds a view with one; if none has a listener, tap ends null and
        // the next line throws.
        while (tap != null && !tap.hasOnClickListeners()) tap = tap.parent as? View
        tap!!.performClick()
        idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertNotNull("the platform's page", opened)
        // The opened page must start with the address prefix used for the first platform.
        assertTrue(opened.dataString, opened.dataString!!.startsWith("https://devices.example/windows/"))
    }

    @Test
    fun webViewLoadsThePageWithItsTitle() {
        // The page is the server's activate path on this machine, passed with a title through the
        // extras web_view_uri and web_view_title.
        val url = ThisMachine.setUp().baseUrl() + "activate"
        val activity = open(com.sylevex.ui.webview.WebViewActivity::class.java, extras = {
            putExtra("web_view_uri", url); putExtra("web_view_title", "Activate")
        })
        assertTrue(StartProgram.screenText(activity).contains("Activate"))
        // The shadow WebView records the last URL loaded, which must be the one passed in.
        assertEquals(url, shadowOf(activity.findViewById<android.webkit.WebView>(R.id.webView)!!).lastLoadedUrl)
    }

    @Test
    fun userConsentBlocksBack() {
        val activity = open(com.sylevex.ui.permissions.userconsent.UserConsentActivity::class.java)
        // Sends back through the activity's dispatcher; the screen must stay open afterwards.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun notificationCentreListsTheNotificationsAndOpensOne() {
        val activity = open(NotificationActivity::class.java)
        // a signed-out user's banners (NotificationRepository) and the screens they open
        val screens = mapOf(R.string.setup_devices to SetUpDevicesActivity::class.java, R.string.onboarding to AuthActivity::class.java)
            .mapKeys { activity.getString(it.key) }
        waitFor("the list") { screens.keys.any { StartProgram.screenText(activity).contains(it) } }
        // Takes the first visible row whose title is a known banner, so the test passes with
        // either banner shown.
        val row = views(activity.window.decorView).first { it is TextView && it.text.toString() in screens }
        (row.parent as View).performClick()
        idle()
        // The started screen must be the one mapped to the title that was tapped.
        assertEquals(screens.getValue((row as TextView).text.toString()).name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    @Config(qualifiers = "television")
    fun qrScreenShowsTheCodeForSupportOnATv() {
        // a TV (Robolectric resets the mode for the tests after this one)
        val app = ApplicationProvider.getApplicationContext<App>()
        // The television qualifier alone does not set the UI mode, so the test also sets the
        // UiModeManager mode type to television.
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        signInAs(0)
        val dashboard = StartProgram.launch() as DashboardActivity
        // the drawer's Support, as a remote picks it; the screen opens once the drawer has closed
        dashboard.binding.drawer.openDrawer(GravityCompat.START, false)
        idle()
        var row = views(dashboard.binding.drawer).first { it is TextView && it.text.toString() == app.getString(R.string.tv_support_title) }
        // Walks up from the Support label to the first view with a click listener; there is no
        // null check, so the loop relies on some ancestor having one.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        idle()
        // The Support screen starts only once the drawer has closed, so it is closed here without
        // animation before the started activity is read.
        dashboard.binding.drawer.closeDrawer(GravityCompat.START, false)
        idle()
        val opened = shadowOf(dashboard).nextStartedActivity
        assertEquals(QRCodeActivity::class.java.name, opened?.component?.className)
        // Builds the QR screen from the exact intent the dashboard started, so it sees the same
        // barCodeUrl extra.
        val qr = Robolectric.buildActivity(QRCodeActivity::class.java, opened).setup().get()
        idle()
        assertTrue(StartProgram.screenText(qr).contains(app.getString(R.string.support_description)))
        // the layout's logo gives way to a bitmap, scaled to the view from the one the screen was given
        waitFor("the QR image") { qr.binding.icon.drawable is BitmapDrawable }
        // Glide keeps its request in the view's tag under glide_custom_view_target_tag.
        val request = qr.binding.icon.getTag(R.id.glide_custom_view_target_tag) as com.bumptech.glide.request.SingleRequest<*>
        // Reads SingleRequest's private model field by reflection to get the Bitmap handed to
        // Glide, rather than the copy scaled to the view.
        val bitmap = com.bumptech.glide.request.SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(request) as android.graphics.Bitmap
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // ZXing decodes the bitmap's ARGB pixels through a luminance source and a hybrid
        // binarizer; decode throws if no QR code is found.
        val shown = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        // The decoded text must equal the barCodeUrl extra the dashboard passed.
        assertEquals(opened.getStringExtra("barCodeUrl"), shown.text)
    }
}
