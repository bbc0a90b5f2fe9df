package com.sylevex.ui.auth.signup.inapppurchase

import android.app.Activity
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
import start.StartProgram
import start.ThisMachine

/** Plans and purchase: the plans screen reached from the dashboard, its plans, the store's purchase flow and its registration. */
@RunWith(RobolectricTestRunner::class)
class PlansJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun storeUnpaidAgain() {
        BillingClient.testPurchaseJson = null
    }

    /** Runs the main looper (and its clock) until [done] holds; the server answers on other threads meanwhile. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    /** The dashboard, then its renewal entry (the intent LoginBindingFragment.startRenewal sends): the plans screen. */
    private fun openPlans(beforeOpening: () -> Unit = {}): AuthActivity {
        val dashboard = StartProgram.launch()
        beforeOpening()
        dashboard.startActivity(Intent(dashboard, AuthActivity::class.java).putExtras(bundleOf("via" to "Dashboard", "uuid" to "it.uuid")))
        val intent = shadowOf(dashboard).nextStartedActivity
        val plans = Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return plans
    }

    private fun storedPlans() = app.getSharedPreferences(app.getString(R.string.app_name) + "-shared", Context.MODE_PRIVATE).getString("_store_plans", null)

    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Waits for the plans to show, and taps the card of the plan titled [title]. */
    private fun tapPlan(plans: AuthActivity, title: String) {
        waitFor("the plans") { StartProgram.screenText(plans).contains(title) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val list = plans.findViewById<RecyclerView>(R.id.recyclerView)!!
        val card = (0 until list.childCount).map { list.getChildAt(it) }.first { title in textsOf(it) }
        card.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun subscriptions() = ThisMachine.setUp().state().getAsJsonArray("subscriptions")

    @Test
    fun plansComeFromTheServer() {
        val plans = openPlans()
        waitFor("the server's plans") { StartProgram.screenText(plans).let { "1 Month" in it && "1 Year" in it } }
        val screen = StartProgram.screenText(plans)
        assertTrue(screen, screen.contains(app.getString(R.string.choose_your_plan)))
        assertTrue(screen, screen.contains("71.88"))
        assertNull("the bundled plans were not needed", storedPlans())
    }

    @Test
    fun withoutTheServerThePlansComeFromTheBundledCopyWhichIsStored() {
        val plans = openPlans {
            // the phone loses its network: the server can't be reached
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        waitFor("the bundled plans") { StartProgram.screenText(plans).let { "1 Month" in it && "1 Year" in it } }
        assertTrue(storedPlans()!!.contains("annual_plan"))
    }

    @Test
    fun choosingAPlanStartsTheStoreFlowWhichEndsUnpaid() {
        val before = subscriptions().size()
        val plans = openPlans()
        tapPlan(plans, "1 Year")

        // the store's flow ran for the chosen plan and ended without a purchase
        assertEquals(PurchaseEvent.CancelEvent("annual_plan"), plans.billingClientLifecycle.purchaseEvents.value)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull("nothing bought, nothing registered", shadowOf(plans).nextStartedActivity)
        assertFalse(plans.isFinishing)
        assertEquals(before, subscriptions().size())
        assertTrue(StartProgram.screenText(plans).contains("1 Year"))
    }

    @Test
    fun aPaidPurchaseIsRegisteredTheUserSavedAndTheProfileFetched() {
        val token = UUID.randomUUID().toString()
        // only this test's store sells: the flow ends with this purchase
        BillingClient.testPurchaseJson = """{"orderId":"GPA.$token","productId":"annual_plan","purchaseToken":"$token","purchaseState":0}"""
        val plans = openPlans()
        tapPlan(plans, "1 Year")

        var next: Intent? = null
        waitFor("the dashboard after the purchase") { next = shadowOf(plans).nextStartedActivity; next != null }
        assertEquals(DashboardActivity::class.java.name, next!!.component!!.className)
        assertTrue(plans.isFinishing)
        val registered = subscriptions().map { it.asJsonObject }.single { it.get("purchase_token").asString == token }
        assertEquals("annual_plan", registered.get("sku_id").asString)
        assertEquals("playstore", registered.get("payment_method").asString)

        // the user the server made is saved, with the VPN account it holds, and its profile is fetched
        val users = (app as App).userManager
        val account = ThisMachine.setUp().state().getAsJsonArray("accounts").map { it.asJsonObject }
            .single { it.get("uuid").asString == registered.get("uuid").asString }
        val vpnUsername = account.getAsJsonArray("vpn_accounts")[0].asJsonObject.get("username").asString
        assertEquals(vpnUsername, users.getLoggedInUser()!!.vpnCredentials!!.username)
        waitFor("the fetched profile") { users.getLoggedInUser()?.profileData != null }
        assertEquals("1 Year", users.getLoggedInUser()!!.profileData!!.billingPlan)
    }

    @Test
    fun theTermsAndRefundLinksOpen() {
        val plans = openPlans()
        waitFor("the plans") { StartProgram.screenText(plans).contains("1 Year") }
        val terms = plans.findViewById<TextView>(R.id.footerView)!!
        assertEquals(app.getString(R.string.terms), terms.text.toString())
        terms.performClick()
        val opened = shadowOf(plans).nextStartedActivity
        assertNotNull(opened)
        assertTrue(opened.dataString, opened.dataString!!.startsWith(app.getString(R.string.web_terms_conditions_url)))

        val refund = plans.findViewById<View>(R.id.iconView)!!
        assertEquals(app.getString(R.string.refund_policy), refund.contentDescription)
        refund.performClick()
        val refundOpened = shadowOf(plans).nextStartedActivity
        assertTrue(refundOpened.dataString, refundOpened.dataString!!.startsWith(app.getString(R.string.web_refund_policy_url)))
    }
}
