/*
 * Drives the plans and purchase flow under Robolectric. Each test that needs a customer inserts a
 * fresh lapsed account into BackendServer's data, signs in, taps Connect on the dashboard and
 * takes the expiry dialog's renewal button to the plans screen. The store's outcome is set through
 * BillingClient.testPurchaseJson: when it is null, the flow ends in a cancel event; when it holds
 * purchase JSON, the flow ends with that purchase. Results are checked in the server's
 * subscriptions and accounts, in the signed-in user held by App's userManager, and in the stored
 * plans preference. storeUnpaidAgain runs after every test and resets both the store outcome and
 * the session.
 */
package com.sylevex.ui.auth.signup.inapppurchase

import android.app.Activity
import android.Manifest
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.analytics.event.PurchaseEvent
import com.android.billingclient.api.BillingClient
import com.sylevex.App
import com.sylevex.R
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.dashboard.DashboardActivity
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone
import start.Phone.homeOf
import start.Phone.signInAs
import start.Phone.waitFor
import start.StartProgram
import start.ThisMachine

/** Plans and purchase: the plans screen reached from the dashboard's expiry dialog, its plans, the store's purchase flow and its registration; the dashboard's Upgrade button. */
@RunWith(RobolectricTestRunner::class)
class PlansJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            // Prepares ThisMachine once, before any test in the class launches the app or changes
            // server data.
            ThisMachine.setUp()
        }
    }

    /**
     * Resolved on each access rather than held, so each test reads its own application instance.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun storeUnpaidAgain() {
        // Resets the store so the next test's purchase flow again ends without a purchase unless
        // that test sets new purchase JSON.
        BillingClient.testPurchaseJson = null
        // the signed-in customer leaves the SDK's process-wide state with the session
        (app as App).userManager.clearSession()
    }

    /** A lapsed customer, new at the server for each test: one VPN account past its expiry, paid by card, no add-ons. */
    private fun lapsedAccount(): JsonObject {
        val server = ThisMachine.setUp()
        // Reads BackendServer's private data field by reflection so the test can add an account
        // directly; the returned object is the server's own, so changes to it reach the server.
        val data = BackendServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(server) as JsonObject
        // Eight characters of a random UUID make the email, password, referral code and VPN
        // username unique to this call.
        val name = UUID.randomUUID().toString().take(8)
        val account = JsonParser.parseString("""{ "uuid": "${UUID.randomUUID()}", "email": "lapsed-$name@example.test",
            "password": "pw-$name", "email_verified": true, "method": "email", "client_name": "Lapsed $name", "phone_number": "",
            "signup_date": "2023-01-05", "client_type": "individual", "grace_period": 0, "referral_code": "L$name",
            "desired_outcome": 0, "renewal_invoice_generated": 0, "payment_gateway": { "name": "card", "sku": "", "auto_recurring": 0 },
            "active_addons": [], "vpn_accounts": [ { "username": "vpn_$name", "password": "vpn-pw-$name", "status": "Active",
            "billing_cycle": "monthly", "billing_plan": "Monthly", "payment_gateway": "card", "expiry_date": "2024-01-05",
            "expiry_reason": "not renewed", "hosting_id": "8100", "is_trial": 0 } ],
            "notifications": [], "push_tokens": [], "push_registrations": [] }""").asJsonObject
        // Holds data's monitor while choosing the id and adding the account, so both happen as one
        // step with respect to other code that locks data.
        synchronized(data) {
            // The new client_id is one above the largest existing one, so ids 1, 2 and 5 give 6;
            // maxOf throws if the accounts array is empty.
            account.addProperty("client_id", data.getAsJsonArray("accounts").maxOf { it.asJsonObject["client_id"].asInt } + 1)
            data.getAsJsonArray("accounts").add(account)
        }
        return account
    }

    /**
     * A lapsed customer signs in and taps Connect on the dashboard: the expiry dialog shows, and its
     * renewal button opens the plans screen.
     */
    private fun openPlans(beforeOpening: () -> Unit = {}): AuthActivity {
        // the phone is online and lets the app notify
        Phone.online()
        // Notification permission is granted before sign-in so that any notification the app posts
        // is not blocked.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signInAs(lapsedAccount())
        val dashboard = StartProgram.launch() as FragmentActivity
        // Remembers the dialog shown before the tap, so an older dialog is not mistaken for the
        // expiry dialog.
        val shownBefore = ShadowDialog.getLatestDialog()
        homeOf(dashboard).blinkView!!.clickView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The check is by identity: the latest dialog must be a new one, and it must be showing.
        assertTrue("tapping Connect shows the dialog", dialog !== shownBefore && dialog.isShowing)
        // The dialog's first text, depth first, must be the account-expired title.
        assertEquals(app.getString(R.string.account_expired), textsOf(dialog.window!!.decorView).first())
        val renew = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.renew_subscription), renew.text.toString())
        renew.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Runs after the renewal tap but before the plans screen is built, so a hook such as
        // cutting the network is already in effect when that screen starts.
        beforeOpening()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        // Builds the started AuthActivity through create, start and resume, then idles so its
        // first work has run.
        val plans = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return plans
    }

    /**
     * The stored plans live in the preference file named after app_name plus "-shared", under
     * _store_plans; the result is null when no plans were stored.
     */
    private fun storedPlans() = app.getSharedPreferences(app.getString(R.string.app_name) + "-shared", Context.MODE_PRIVATE).getString("_store_plans", null)

    /**
     * Collects every TextView's text depth first, so a card's or dialog's labels can be searched;
     * views that are neither TextViews nor groups add nothing.
     */
    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for the plans to show, and taps the card of the plan titled [title]. */
    private fun tapPlan(plans: AuthActivity, title: String) {
        // Waits until the title shows anywhere on screen.
        waitFor("the plans", 30) { StartProgram.screenText(plans).contains(title) }
        // Advances the main looper by a further second of clock time before the list's children
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = plans.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Searches only the children the RecyclerView has laid out, taking the first card whose
        // texts include the title; first throws if none does.
        val card = (0 until list.childCount).map { list.getChildAt(it) }.first { title in textsOf(it) }
        card.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads the server's subscriptions array anew on each call.
     */
    private fun subscriptions() = ThisMachine.setUp().state().getAsJsonArray("subscriptions")

    @Test
    fun plansComeFromTheServer() {
        val plans = openPlans()
        waitFor("the server's plans", 30) { StartProgram.screenText(plans).let { "1 Month" in it && "1 Year" in it } }
        val screen = StartProgram.screenText(plans)
        assertTrue(screen, screen.contains(app.getString(R.string.choose_your_plan)))
        // 71.88 is a price this test expects from the server's plans.
        assertTrue(screen, screen.contains("71.88"))
        // A null stored value shows the screen did not fall back to the bundled plans.
        assertNull("the bundled plans were not needed", storedPlans())
    }

    /**
     * Removing the active network inside the hook means the plans screen starts offline; the
     * bundled plans must then show, and they are also written to the stored plans.
     */
    @Test
    fun withoutTheServerThePlansComeFromTheBundledCopyWhichIsStored() {
        val plans = openPlans {
            // the phone loses its network: the server can't be reached
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        waitFor("the bundled plans", 30) { StartProgram.screenText(plans).let { "1 Month" in it && "1 Year" in it } }
        assertTrue(storedPlans()!!.contains("annual_plan"))
    }

    @Test
    fun choosingAPlanStartsTheStoreFlowWhichEndsUnpaid() {
        // Subscription count before the flow, compared at the end to show nothing was registered.
        val before = subscriptions().size()
        val plans = openPlans()
        tapPlan(plans, "1 Year")

        // the store's flow ran for the chosen plan and ended without a purchase
        assertEquals(PurchaseEvent.CancelEvent("annual_plan"), plans.billingClientLifecycle.purchaseEvents.value)
        // Advances two seconds of clock time so any delayed reaction to the cancel would have run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull("nothing bought, nothing registered", shadowOf(plans).nextStartedActivity)
        assertFalse(plans.isFinishing)
        assertEquals(before, subscriptions().size())
        assertTrue(StartProgram.screenText(plans).contains("1 Year"))
    }

    @Test
    fun aPaidPurchaseIsRegisteredTheUserSavedAndTheProfileFetched() {
        // A random token makes this purchase's registration easy to pick out of all the
        // subscriptions.
        val token = UUID.randomUUID().toString()
        // only this test's store sells: the flow ends with this purchase
        BillingClient.testPurchaseJson = """{"orderId":"GPA.$token","productId":"annual_plan","purchaseToken":"$token","purchaseState":0}"""
        val plans = openPlans()
        tapPlan(plans, "1 Year")

        var next: Intent? = null
        // Polls until any activity has started, then checks that it is the dashboard.
        waitFor("the dashboard after the purchase", 30) { next = shadowOf(plans).nextStartedActivity; next != null }
        assertEquals(DashboardActivity::class.java.name, next!!.component!!.className)
        assertTrue(plans.isFinishing)
        // single asserts that exactly one subscription carries this token, so the purchase is
        // registered exactly once.
        val registered = subscriptions().map { it.asJsonObject }.single { it.get("purchase_token").asString == token }
        assertEquals("annual_plan", registered.get("sku_id").asString)
        assertEquals("playstore", registered.get("payment_method").asString)

        // the lapsed account is renewed: the user is saved with the VPN account it holds, and its profile is fetched
        val users = (app as App).userManager
        // Finds the account by the uuid the registration recorded, so the check follows the
        // server's link rather than the test's own account object.
        val account = ThisMachine.setUp().state().getAsJsonArray("accounts").map { it.asJsonObject }
            .single { it.get("uuid").asString == registered.get("uuid").asString }
        val vpnUsername = account.getAsJsonArray("vpn_accounts")[0].asJsonObject.get("username").asString
        assertEquals(vpnUsername, users.getLoggedInUser()!!.vpnCredentials!!.username)
        // The profile is fetched after the user is saved, so the test waits for it before checking
        // the billing plan.
        waitFor("the fetched profile", 30) { users.getLoggedInUser()?.profileData != null }
        assertEquals("1 Year", users.getLoggedInUser()!!.profileData!!.billingPlan)
    }

    @Test
    fun theTermsAndRefundLinksOpen() {
        val plans = openPlans()
        waitFor("the plans", 30) { StartProgram.screenText(plans).contains("1 Year") }
        val terms = plans.findViewById<TextView>(R.id.footerView)!!
        assertEquals(app.getString(R.string.terms), terms.text.toString())
        // The started activity is read straight after the click, without idling the looper.
        terms.performClick()
        val opened = shadowOf(plans).nextStartedActivity
        assertNotNull(opened)
        assertTrue(opened.dataString, opened.dataString!!.startsWith(app.getString(R.string.web_terms_conditions_url)))

        val refund = plans.findViewById<View>(R.id.iconView)!!
        // The refund control is an icon, identified here by its content description rather than by
        // text.
        assertEquals(app.getString(R.string.refund_policy), refund.contentDescription)
        refund.performClick()
        val refundOpened = shadowOf(plans).nextStartedActivity
        assertTrue(refundOpened.dataString, refundOpened.dataString!!.startsWith(app.getString(R.string.web_refund_policy_url)))
    }

    @Test
    fun theDashboardsUpgradeButtonOpensTheOnBoardingScreen() {
        // No customer is signed in within this test; the previous test's session was cleared by
        // storeUnpaidAgain.
        val dashboard = StartProgram.launch() as FragmentActivity
        val upgrade = homeOf(dashboard).blinkView!!.profileHeader!!.upgradeButton!!
        assertEquals(app.getString(R.string.upgrade_title), upgrade.text.toString())
        upgrade.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, intent.component!!.className)
        val onBoarding = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The onboarding fragment is expected one level down, as a child of one of the activity's
        // top-level fragments.
        assertTrue(onBoarding.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it is com.sylevex.ui.auth.useronboarding.UserOnBoardingFragment })
    }
}
