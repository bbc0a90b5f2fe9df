package com.sylevex.ui.locations

import com.sylevex.ui.dashboard.ui.home.HomeFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import android.app.Activity
import android.app.Application
import android.content.Intent
import com.lorrovia.sdk.android.AtomManager
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.dashboard.DashboardActivity
import org.junit.After
import com.google.gson.JsonObject
import app.location.adapter.LocationAdapter
import android.os.Looper
import org.robolectric.shadows.ShadowVpnService
import org.junit.Before
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import com.sylevex.R
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Phone
import start.Phone.tap
import start.Phone.views
import start.StartProgram
import start.ThisMachine
import java.time.Duration

/** The locations screen's jobs, from the dashboard's Locations entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class LocationsJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /** The phone's VPN engines (stand-ins), which the SDK binds as it starts; the user has granted the VPN permission. */
    @Before
    fun engines() {
        Phone.engines()
        ShadowVpnService.setPrepareResult(null)
        noStateListeners()
        Phone.online()
    }

    @After
    fun leaveNothingBehind() = Phone.leaveNothingBehind()

    /**
     * The SDK keeps its state listeners process-wide, one per class: those of the home screens of earlier runs in this
     * JVM (a phone's new process starts without them) would keep this run's home from hearing the connection.
     */
    private fun noStateListeners() {
        for (name in listOf("mVpnStateListeners", "mVpnStateListenerObjectNames")) {
            (AtomManager::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        }
        // and so does the app's local broadcast manager its screens' receivers (a switch of place would reach them)
        ThisMachine.noLocalReceivers()
    }

    /** Screens whose frames the phone draws: a frame runs each view's scroll animation (the drawer's slide). */
    private val shown = ArrayList<Activity>()

    private fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            for (activity in shown) views(activity.window.decorView).forEach { it.computeScroll() }
            Phone.runEngines()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun waitFor(what: String, activity: Activity, seconds: Int = 20, done: (String) -> Boolean): String {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            val screen = StartProgram.screenText(activity)
            if (done(screen)) return screen
            check(System.currentTimeMillis() < end) { "timed out waiting for $what:\n$screen" }
            idle(50)
        }
    }

    /**
     * From the dashboard: what its Locations entry starts (the drawer's item and the "select a server" card go through
     * DashboardViewModel.navigateTo), built as the phone builds it.
     */
    private fun openLocations(): Activity {
        val dashboard = StartProgram.launch()
        shown += dashboard
        val locations = Robolectric.buildActivity(LocationsActivity::class.java, Intent(dashboard, LocationsActivity::class.java)).setup().get()
        shown += locations
        idle()
        return locations
    }

    /** The list's row (its RecyclerView item) that shows [name]. */
    private fun row(activity: Activity, name: String): View {
        var view: View = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == name }
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    /** The names the list shows, in order, among [names]. */
    private fun order(activity: Activity, vararg names: String): List<String> =
        views(activity.window.decorView).filter { it is TextView && it.isShown && it.text.toString() in names }.map { (it as TextView).text.toString() }.toList()

    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun listsCountriesWithTheirCities() {
        val locations = openLocations()
        waitFor("the countries", locations) { "Germany" in it }
        assertEquals(listOf("United States", "United Kingdom", "Germany"), order(locations, "United States", "United Kingdom", "Germany"))
        row(locations, "United States").findViewById<View>(R.id.logoCard)!!.performClick()
        idle()
        val screen = waitFor("the cities", locations) { "New York" in it }
        assertTrue(screen, "Los Angeles" in screen)
        assertFalse(screen, "London" in screen)
    }

    @Test
    fun sortsByPopularityAlphabeticallyAndByPing() {
        val locations = openLocations()
        waitFor("the countries", locations) { "Germany" in it }
        val countries = arrayOf("United States", "United Kingdom", "Germany")
        assertEquals(countries.toList(), order(locations, *countries))
        tap(locations, app.getString(R.string.sort_locations))
        latestDialog().findViewById<View>(R.id.byName)!!.performClick()
        idle(300)
        assertEquals(listOf("Germany", "United Kingdom", "United States"), order(locations, *countries))
        tap(locations, app.getString(R.string.sort_locations))
        latestDialog().findViewById<View>(R.id.byPing)!!.performClick()
        idle(300)
        assertEquals(countries.toSet(), order(locations, *countries).toSet())
    }

    @Test
    fun refreshLoadsTheListAgain() {
        val locations = openLocations()
        waitFor("the countries", locations) { "Germany" in it }
        views(locations.window.decorView).firstNotNullOf { it as? SwipeRefreshLayout }.let { refresh ->
            // the user pulls the list down
            refresh.isRefreshing = true
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
            listener.onRefresh()
        }
        idle(300)
        val screen = waitFor("the countries again", locations) { "Germany" in it }
        assertTrue(screen, "United States" in screen)
    }

    /** What the app stored under the key ending in [suffix] (its settings scope keys by user). */
    private fun stored(suffix: String): String =
        app.getSharedPreferences(app.getString(R.string.app_name) + "-persistence", 0).all.entries
            .firstOrNull { it.key.endsWith(suffix) }?.value?.toString() ?: ""

    @Test
    fun favouriteShowsInItsSectionAndTheSnackbarUndoesIt() {
        val locations = openLocations()
        waitFor("the countries", locations) { "Germany" in it }
        idle(500)  // the user reads the list (taps within 400 ms of the screen's start are ignored)
        row(locations, "Germany").findViewById<View>(R.id.favoriteCard)!!.performClick()
        val favorites = app.getString(R.string.title_favorites)
        val places = arrayOf(favorites, "United States", "United Kingdom", "Germany")
        waitFor("the favourite stored", locations) { "Germany" in stored("_favorites") }
        // the list: its Favorites section (after the form's Favorites tab) holds Germany above all locations
        waitFor("the favourites section", locations) { order(locations, *places) == listOf(favorites, favorites, "Germany", "United States", "United Kingdom", "Germany") }
        // the snackbar tells it and offers the undo
        val snackbar = waitFor("the snackbar", locations) { app.getString(R.string.undo) in it }
        assertTrue(snackbar, Regex("Germany .+").containsMatchIn(snackbar))
        // its Undo takes the favourite back
        idle(500)
        tap(locations, app.getString(R.string.undo))
        waitFor("the favourite undone", locations) { order(locations, *places) == listOf(favorites, "United States", "United Kingdom", "Germany") }
        waitFor("the favourite undone in store", locations) { "Germany" !in stored("_favorites") }
    }

    @Test
    fun theBackButtonLeavesTheList() {
        val locations = openLocations() as LocationsActivity
        waitFor("the countries", locations) { "Germany" in it }
        locations.binding!!.backButton.performClick()
        idle()
        assertTrue(locations.isFinishing)
    }

    @Test
    fun searchNarrowsToMatchingPlacesAndOpensOne() {
        val dashboard = signInOnTheWeb()
        val locations = tapInDrawer(dashboard, app.getString(R.string.location_nav_item_title)) as LocationsActivity
        waitFor("the countries", locations) { "Germany" in it }
        // the search field, once focused, opens the search screen, which filters as the user types
        locations.binding!!.searchInput.requestFocus()
        idle(300)
        locations.binding!!.errorView.text = "King"
        val screen = waitFor("the search", locations) { "United Kingdom" in it && "Germany" !in it }
        assertFalse(screen, "United States" in screen)
        tap(locations, "United Kingdom")
        assertEquals("GB", connectsFromHome(dashboard, locations, "United Kingdom")["country"].asString)
    }

    @Test
    fun searchWithNoMatchShowsTheEmptyState() {
        val locations = openLocations() as LocationsActivity
        waitFor("the countries", locations) { "Germany" in it }
        locations.binding!!.searchInput.requestFocus()
        idle(300)
        locations.binding!!.errorView.text = "Atlantis"
        val screen = waitFor("the empty state", locations) { "Germany" !in it }
        assertFalse(screen, "United States" in screen || "United Kingdom" in screen)
    }

    /** Taps the open drawer's item [label] (its nearest view that takes clicks); the drawer closes and opens its screen. */
    private fun tapInDrawer(dashboard: Activity, label: String): Activity {
        shown += dashboard
        val drawer = views(dashboard.window.decorView).firstNotNullOf { it as? DrawerLayout }
        drawer.openDrawer(GravityCompat.START)
        idle(500)
        var view: View? = views((dashboard as DashboardActivity).binding.navigationView).first { it is TextView && it.isShown && it.text.toString() == label }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        var next: Intent? = null
        // (the system's permission request, which opens outside the app, is passed over)
        waitFor("$label to open", dashboard) { next = shadowOf(dashboard).nextStartedActivity; next?.component != null }
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get().also { shown += it; idle() }
    }

    /** From the start: the drawer's Sign in, the sign-in service's page as a browser posts it, and the dashboard after it. */
    private fun signInOnTheWeb(): Activity {
        val first = StartProgram.launch()
        val auth = tapInDrawer(first, app.getString(R.string.sign_in))
        auth.findViewById<View>(R.id.top_divider)!!.performClick()
        idle()
        Phone.signInOnTheWeb(auth, "ada@example.test", "analytical-engine")
        var next: Intent? = null
        waitFor("the dashboard after signing in", auth) { next = shadowOf(auth).nextStartedActivity; next?.component?.className == DashboardActivity::class.java.name }
        // the dashboard opens clearing its task: the one left for signing in goes, its home screen (and the SDK listener it registered) with it
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        all((first as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<HomeFragment>()
            .forEach { it.parentFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, next).setup().get()
        Phone.connectOpenVpn()
        return dashboard
    }

    @Test
    fun choosingAPlaceConnectsThereFromHomeAndKeepsItAmongRecents() {
        val dashboard = signInOnTheWeb()
        assertEquals("DE", connectsTo(dashboard, "Germany")["country"].asString)
        // the user stays connected while the app keeps the place among its recents (once the SDK reports the connection's details), then disconnects
        waitFor("the place kept among recents", dashboard) { "Germany" in stored("_recents") }
        val manager = AtomManager.getInstance()!!
        manager.disconnect(app)
        waitFor("disconnected", dashboard) { manager.getCurrentVpnStatus(app) == "DISCONNECTED" }
        // the list shows Germany among its recents
        val again = tapInDrawer(dashboard, app.getString(R.string.location_nav_item_title))
        val recents = app.getString(R.string.title_recents)
        waitFor("the recents", again) { order(again, recents, "Germany", "United States").take(3) == listOf(recents, "Germany", "United States") }
    }

    @Test
    fun anotherPlaceOrProtocolChosenWhileConnectedReconnectsThere() {
        val dashboard = signInOnTheWeb()
        connectsTo(dashboard, "Germany")
        // connected, the user picks another place and confirms the switch: the list closes and the connection moves there
        val locations = tapInDrawer(dashboard, app.getString(R.string.location_nav_item_title))
        waitFor("the countries", locations) { "United Kingdom" in it }
        var dialed = connections()
        row(locations, "United Kingdom").performClick()
        idle()
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("a new connection", dashboard, 40) { connections() > dialed }
        assertEquals("GB", connectsFromHome(dashboard, locations, "United Kingdom")["country"].asString)
        // connected, the user picks another protocol (Settings, Protocol, Manual, OpenVPN (TCP)) and confirms the reconnect
        val settings = tapInDrawer(dashboard, app.getString(R.string.settings_navigation_item_title))
        tap(settings, app.getString(R.string.protocol_settings_title))
        val protocol = Robolectric.buildActivity(ProtocolActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        tap(protocol, "Manual")
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        dialed = connections()
        tap(protocol, "OpenVPN (TCP)")
        (latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("a new connection", dashboard, 40) { connections() > dialed }
        val last = connectsFromHome(dashboard, protocol, "United Kingdom")
        assertEquals("TCP", last["protocol"].asString)
        assertEquals("GB", last["country"].asString)
    }

    /** The drawer's Locations, then [place] in the list: home connects there. */
    private fun connectsTo(dashboard: Activity, place: String): JsonObject {
        val locations = tapInDrawer(dashboard, app.getString(R.string.location_nav_item_title))
        waitFor("the countries", locations) { place in it }
        row(locations, place).performClick()
        idle()
        return connectsFromHome(dashboard, locations, place)
    }

    private fun connections() = ThisMachine.setUp().state().getAsJsonObject("sdk").getAsJsonArray("connections").size()

    /**
     * After a place is chosen: the list goes back to home, which connects there and shows the place connected;
     * what the SDK asked the server for (its record of the connection).
     */
    private fun connectsFromHome(dashboard: Activity, locations: Activity, place: String): JsonObject {
        idle()
        assertTrue(locations.isFinishing)
        val manager = AtomManager.getInstance()!!
        try {
            waitFor("connected", dashboard, 40) { manager.getCurrentVpnStatus(app) == "CONNECTED" }
        } catch (e: IllegalStateException) {
            throw AssertionError("the SDK is ${manager.getCurrentVpnStatus(app)}", e)
        }
        waitFor("home showing $place connected", dashboard) {
            app.getString(R.string.yes_able_to_connect_the_atom_vpn_sdk_fo) in it && place in it
        }
        return ThisMachine.setUp().state().getAsJsonObject("sdk").getAsJsonArray("connections").last().asJsonObject
    }

    @Test
    fun choosingACityConnectsThere() {
        val dashboard = signInOnTheWeb()
        val locations = tapInDrawer(dashboard, app.getString(R.string.location_nav_item_title))
        waitFor("the countries", locations) { "Germany" in it }
        row(locations, "United States").findViewById<View>(R.id.logoCard)!!.performClick()
        idle()
        waitFor("the cities", locations) { "New York" in it }
        // the city's star makes it a favourite
        idle(500)
        val city = row(locations, "New York, US")
        ((city.parent as RecyclerView).getChildViewHolder(city) as LocationAdapter.LocationViewHolder).binding.divider.performClick()
        waitFor("the city's favourite stored", locations) { "New York" in stored("_favorites") }
        row(locations, "New York, US").performClick()
        assertEquals(11, connectsFromHome(dashboard, locations, "New York")["city_id"].asInt)
    }
}
