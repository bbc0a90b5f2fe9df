package com.sylevex.ui.locations

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import de.blinkt.openvpn.core.OpenVPNService
import org.strongswan.android.logic.VpnStateService
import org.robolectric.shadows.ShadowVpnService
import org.junit.Before
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import com.sylevex.R
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import android.app.Dialog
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
        val openVpn = Robolectric.buildService(OpenVPNService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), openVpn.onBind(null))
        val ikevState = Robolectric.buildService(VpnStateService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VpnStateService::class.java), ikevState.onBind(null))
        ShadowVpnService.setPrepareResult(null)
    }

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** Taps the shown view with [text] (its nearest clickable ancestor, as a finger would). */
    private fun tap(activity: Activity, text: String) {
        var view: View? = views(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    /** Screens whose frames the phone draws: a frame runs each view's scroll animation (the drawer's slide). */
    private val shown = ArrayList<Activity>()

    private fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            for (activity in shown) views(activity.window.decorView).forEach { it.computeScroll() }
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
     * DashboardViewModel.navigateTo, issue 8's part), built as the phone builds it.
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
    fun favouriteShowsInItsSectionWithTheSnackbar() {
        val locations = openLocations()
        waitFor("the countries", locations) { "Germany" in it }
        idle(500)  // the user reads the list (taps within 400 ms of the screen's start are ignored)
        row(locations, "Germany").findViewById<View>(R.id.favoriteCard)!!.performClick()
        val favorites = app.getString(R.string.title_favorites)
        val places = arrayOf(favorites, "United States", "United Kingdom", "Germany")
        waitFor("the favourite stored", locations) { "Germany" in stored("_favorites") }
        // the list: its Favorites section (after the form's Favorites tab) holds Germany above all locations
        // the list: its Favorites section (after the form's Favorites tab) holds Germany above all locations
        waitFor("the favourites section", locations) { order(locations, *places) == listOf(favorites, favorites, "Germany", "United States", "United Kingdom", "Germany") }
        // the snackbar tells it and offers the undo
        val snackbar = waitFor("the snackbar", locations) { app.getString(R.string.undo) in it }
        assertTrue(snackbar, Regex("Germany .+").containsMatchIn(snackbar))
    }

    @Test
    fun searchNarrowsToMatchingPlaces() {
        val locations = openLocations() as LocationsActivity
        waitFor("the countries", locations) { "Germany" in it }
        locations.binding!!.searchInput.requestFocus()
        idle(300)
        locations.binding!!.errorView.text = "King"
        val screen = waitFor("the search", locations) { "United Kingdom" in it && "Germany" !in it }
        assertFalse(screen, "United States" in screen)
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
}
