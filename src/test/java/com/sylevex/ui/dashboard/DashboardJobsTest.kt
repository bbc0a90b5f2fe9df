/*
 * Drives the dashboard through Robolectric as a user would: each test launches the app to
 * DashboardActivity, sometimes after signing an account in, then taps drawer rows, dialog buttons
 * or the back key, or sends an intent, and checks which activity was started or what session state
 * remains. The companion's helpers chain together: tapInDrawer opens the drawer, steps frames so
 * its slide finishes, scrolls the menu to the row, climbs from the label to a clickable ancestor
 * and clicks it, and follow then takes the intent that click started. ThisMachine.setUp runs once
 * for the class and leaveNothingBehind after every test.
 */
package com.sylevex.ui.dashboard

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.sylevex.App
import com.sylevex.R
import com.sylevex.core.api.Result
import com.sylevex.core.model.ApiParams
import com.sylevex.core.model.UserResponse
import app.di.AppComponent
import com.sylevex.core.model.navigation.NavigationActions
import com.sylevex.ui.accountdetails.AccountDetailsActivity
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.referafriend.ReferAFriendActivity
import com.sylevex.ui.settings.SettingsActivity
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import java.time.Duration
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Phone.account
import start.Phone.idle
import start.Phone.leaveNothingBehind
import start.Phone.text
import start.Phone.views
import start.Phone.waitFor
import start.StartProgram
import start.ThisMachine

/** The dashboard's jobs, from the start: the drawer's items, rate us, log out, exit, a deep link, the badge. */
@RunWith(RobolectricTestRunner::class)
class DashboardJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }

        /** A second of frames as a phone draws them (the drawer slides as it is drawn). */
        fun frames(activity: Activity) {
            val root = activity.window.decorView
            // The bitmap is at least 1×1 because Bitmap.createBitmap rejects a zero width or
            // height, which the decor view can have before it is laid out.
            val canvas = Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
            // 60 steps of 16 ms advance the main looper's clock by 960 ms, and each step also
            // draws, so the drawer's animation moves forward frame by frame.
            repeat(60) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                root.draw(canvas)
            }
            idle()
        }

        /** Taps what shows [label] in the open drawer: the nearest view around it that takes clicks. */
        fun tapInDrawer(activity: DashboardActivity, label: String) {
            activity.binding.drawer.openDrawer(GravityCompat.START)
            frames(activity)
            // the menu's rows scroll: bring the row into view as a person scrolls to it
            val menu = views(activity.binding.navigationView).filterIsInstance<RecyclerView>().first { it.adapter === activity.dashboardViewModel.dashboardHelper }
            val position = activity.dashboardViewModel.dashboardHelper.items.indexOfFirst { it.title == label }
            // indexOfFirst gives -1 for a title no item has, and then nothing scrolls.
            if (position >= 0) menu.scrollToPosition(position)
            // More frames, so the scrolled rows are laid out and drawn before the search below.
            frames(activity)
            // Only a shown TextView whose text equals the label exactly counts, so hidden or
            // scrolled-out copies are skipped.
            var view: View? = views(activity.binding.navigationView).firstOrNull { it is TextView && it.isShown && it.text.toString() == label }
            assertNotNull("$label in the drawer:\n" + StartProgram.screenText(activity), view)
            val found = view
            // The label's own view may have no click listener, so the loop walks up the parent
            // chain to the first view that has one. It ends at null if no view up to the root has
            // one.
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            // On failure, the message lists the chain from the label up to the root, giving each
            // view's class, id and clickable flag.
            assertNotNull("a tappable view around $label: " + generateSequence(found) { it.parent as? View }.joinToString(" < ") { it.javaClass.simpleName + "#" + it.id + "/" + it.isClickable }, view)
            view!!.performClick()
            // Frames after the click let the drawer close and let the tap's dialog or started
            // activity be recorded.
            frames(activity)
        }

        /** Signs in with an account's email and password through the app's LoginRepository, then fetches the user's profile as after any login. */
        fun signIn(email: String, password: String) = runBlocking {
            val app = ApplicationProvider.getApplicationContext<App>()
            // the gateway's token, from the app's OAuth client (client credentials), kept where the app reads it
            val component = app.generatedComponent() as AppComponent
            // A synchronous call; `!!` throws if the reply has no body.
            val token = component.authApi.get().authTokenSync(ApiParams.accessTokenDialerParams("api")).execute().body()!!
            AppComponent.createAccessTokenRepository(component).saveAccessToken(token)
            // last() collects the login flow to its final emission, skipping any earlier ones. It
            // throws if the flow emits nothing.
            val login = app.loginRepository.login(email, password).last()
            // Any result other than Result.Success stops the test, and the message carries that
            // result.
            val response = (login as? Result.Success ?: error("sign-in: $login")).data
            // Only the PaidUser and PasswordRequired conversions carry a user. Every other
            // conversion result stops the test.
            val user = when (val conversion = response.convertToLoggedInUser(password)) {
                is UserResponse.ConversionResult.Success.PaidUser -> conversion.loggedInUser
                is UserResponse.ConversionResult.PasswordRequired -> conversion.loggedInUser
                else -> error("no signed-in user from $conversion")
            }.copy(email = email) // the login reply has no email; the web login's profile conversion gives it
            // The user is saved and marked logged in before the profile fetch, which is handed
            // that same user.
            app.userManager.saveUser(user, false)
            app.userManager.onUserLoggedIn(false, email, user)
            app.userProfileHandler.fetchUserProfile(user, true)
            // Polls until the stored user has profile data, so a dashboard launched afterwards
            // starts with a full profile.
            waitFor("the profile") { app.userManager.getLoggedInUser()?.profileData != null }
        }

        /**
         * Each account is a JSON object whose "email" and "password" are read as strings.
         */
        fun signInAs(index: Int) = account(index).let { signIn(it["email"].asString, it["password"].asString) }

        fun dashboard() = StartProgram.launch() as DashboardActivity

        /**
         * The cast throws if no dialog has been shown or if the latest dialog is not an
         * AlertDialog.
         */
        fun latestAlert(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

        /** The activity [from] opened (created, not started: each screen's own start has its own test). */
        @Suppress("UNCHECKED_CAST")
        fun follow(from: Activity, expected: Class<out Activity>): Activity {
            // nextStartedActivity takes the intent off the shadow's queue, so a second call sees
            // the next start.
            val intent = shadowOf(from).nextStartedActivity
            assertNotNull("${expected.simpleName} started", intent)
            assertEquals(expected.name, intent.component!!.className)
            // get() returns the activity instance holding the intent, without running its
            // lifecycle. That is enough for reading screen.intent.
            return Robolectric.buildActivity(expected, intent).get()
        }
    }

    @After
    fun cleanUp() = leaveNothingBehind()

    @Test
    fun everyDrawerItemOpensItsScreen() {
        // SETTINGS and SUPPORT both open SettingsActivity, and SUPPORT is told apart by its
        // gotoSupport extra. RATE_US opens a dialog rather than a screen, so it has no entry here.
        val screens = mapOf(
            NavigationActions.LOGIN to AuthActivity::class.java,
            NavigationActions.LOCATION to LocationsActivity::class.java,
            NavigationActions.ACCOUNT_DETAILS to AccountDetailsActivity::class.java,
            NavigationActions.SETTINGS to SettingsActivity::class.java,
            NavigationActions.SUPPORT to SettingsActivity::class.java,
            NavigationActions.SETUP_DEVICE to SetUpDevicesActivity::class.java,
            NavigationActions.REFER_A_FRIEND to ReferAFriendActivity::class.java,
        )
        val opened = mutableSetOf<NavigationActions>()
        fun tapEveryItem(activity: DashboardActivity) {
            // Iterates over a copy of the items, so changes to the helper's list during the taps
            // do not disturb the loop.
            for (item in activity.dashboardViewModel.dashboardHelper.items.toList()) {
                tapInDrawer(activity, item.title)
                if (item.navigationAction == NavigationActions.RATE_US) {
                    assertEquals(text(R.string.rate_us), shadowOf(latestAlert()).title)
                    latestAlert().dismiss()
                } else {
                    // getValue throws for an action missing from the map, which fails the test
                    // right at that item.
                    val screen = follow(activity, screens.getValue(item.navigationAction))
                    if (item.navigationAction == NavigationActions.SUPPORT) assertTrue(screen.intent.getBooleanExtra("gotoSupport", false))
                }
                opened += item.navigationAction
            }
        }
        // The signed-out pass and the signed-in pass add to the same set, so an action shown in
        // either pass counts.
        tapEveryItem(dashboard())
        signInAs(0)
        tapEveryItem(dashboard())
        // The set must match exactly: an action shown in neither pass fails here.
        assertEquals(screens.keys + NavigationActions.RATE_US, opened)
    }

    @Test
    fun rateUsFeedbackIsSentAsATicket() {
        signInAs(0)
        val activity = dashboard()
        tapInDrawer(activity, text(R.string.rate_us_navigation_item_title))
        val dialog = latestAlert()
        val send = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Send stays disabled until feedback text is entered, and the next assertion checks that
        // typing enables it.
        assertFalse(send.isEnabled)
        val feedback = "The locations list could load faster"
        dialog.findViewById<TextView>(R.id.feedback_text)!!.text = feedback
        assertTrue(send.isEnabled)
        send.performClick()
        // the server's state is read anew each round (it hands out copies); a loaded machine may take a while
        fun ticket() = ThisMachine.setUp().state().getAsJsonArray("tickets").map { it.asJsonObject }
            .lastOrNull { ticket -> ticket["message"]?.asString == feedback }
        // Polls the server for up to 120 s, until a ticket with this exact message exists.
        waitFor("the feedback ticket at the server", seconds = 120) { ticket() != null }
        // The ticket has to carry the signed-in account's email.
        assertEquals(account(0)["email"].asString, ticket()!!["email"].asString)
        // the sending dialog gives way to the ticket's number
        val tid = ticket()!!["tid"].asString
        // `as?` tolerates dialogs of other types while waiting for the success dialog.
        waitFor("the ticket's message", seconds = 60) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.let { shadowOf(it).title == text(R.string.msg_ticket_success_title) } == true }
        // The body must be the success string filled in with the ticket's tid.
        assertEquals(activity.getString(R.string.msg_ticket_success_body, tid), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun logoutReturnsToSignInAndClearsTheSession() {
        signInAs(0)
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = dashboard()
        tapInDrawer(activity, text(R.string.logout))
        val dialog = latestAlert()
        assertEquals(text(R.string.logout_Text), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Here the negative button is the one that logs out, as the checks below expect.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        follow(activity, AuthActivity::class.java)
        // After the negative button, the dashboard must be finishing, the registered user gone and
        // no user logged in.
        assertTrue(activity.isFinishing)
        assertFalse(app.userManager.hasRegisteredUser())
        assertEquals(null, app.userManager.getLoggedInUser())
    }

    @Test
    fun exitClosesTheApp() {
        val activity = dashboard()
        // With the drawer closed, back brings up the exit dialog rather than leaving at once.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val dialog = latestAlert()
        assertEquals(text(R.string.exit_app), shadowOf(dialog).title)
        // The positive button confirms the exit, and the dashboard must then be finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aDeepLinkOpensItsScreen() {
        val activity = dashboard()
        val link = Intent(activity, DashboardActivity::class.java)
            .putExtra("mp_notification_data", """{"action":"open-screen","destination":"refer-a-friend"}""")
        // Delivers the link to the running dashboard through onNewIntent, not by starting a new
        // one.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, link)
        // peekNextStartedActivity does not remove the intent, so follow can still take it.
        waitFor("the deep link's screen") { shadowOf(activity).peekNextStartedActivity() != null }
        follow(activity, ReferAFriendActivity::class.java)
    }
}
