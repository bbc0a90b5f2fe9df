/*
 * Drives the settings screens under Robolectric the way a user does: it launches the dashboard,
 * opens its drawer, taps Settings and builds each activity a tap starts with its own controller.
 * The companion's helpers share one map from each followed activity to its controller, so that
 * `leave` can finish that screen and drive it through pause, stop and destroy. Tests then read the
 * app's storage, or call `nextConnect` to build the app's Atom and capture the VPNProperties the
 * SDK dials. A screen must be opened with `follow` before `leave` can close it.
 */
package com.sylevex.ui.settings

import android.app.Activity
import android.Manifest
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.CompoundButton
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.VPNCredentials
import com.lorrovia.sdk.android.VPNProperties
import com.sylevex.core.atom.Atom_Factory
import com.sylevex.core.atom.bpc.AtomDataManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sylevex.App
import com.sylevex.R
import com.sylevex.ui.settings.ui.support.SupportActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import start.Phone
import start.Phone.find
import start.Phone.idle
import start.Phone.tap
import start.Phone.text
import start.Phone.views
import start.Phone.waitFor
import start.StartProgram
import start.ThisMachine

/** The settings screens' jobs, from the dashboard as a user does them. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }

        /** Waits (the phone's work runs on its threads too) until [text] shows. */
        fun waitForText(activity: Activity, text: String) = waitFor("\"$text\" on\n" + StartProgram.screenText(activity)) { find(activity, text) != null }

        /** The activity [from] started, built as the phone builds it. */
        @Suppress("UNCHECKED_CAST")
        fun follow(from: Activity): Activity {
            // nextStartedActivity takes the next intent the shadow recorded off its queue; null
            // means the tap started nothing, so the failure prints the screen's text to show where
            // the test stood.
            val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started from\n" + StartProgram.screenText(from))
            // The class comes from the intent's component name, so any screen can be followed;
            // setup() takes it through create, start and resume before the test touches it.
            val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            // Recorded so that `leave` can drive this same controller; an activity not built here
            // has no entry, and `leave` then fails on the `!!`.
            controllers[controller.get()] = controller
            idle()
            return controller.get()
        }

        /**
         * Lives in the companion, so it outlasts single tests; an entry goes only when `leave`
         * removes it.
         */
        private val controllers = HashMap<Activity, ActivityController<out Activity>>()

        /** The user leaves [activity] (back): it finishes and the phone destroys it. */
        fun leave(activity: Activity) {
            // Finishing first makes isFinishing true while the later callbacks run; pause, stop
            // and destroy then follow in the order the framework uses.
            activity.finish()
            controllers.remove(activity)!!.pause().stop().destroy()
            idle()
        }

        fun app(): App = ApplicationProvider.getApplicationContext<App>()

        /** The latest dialog's [which] button, tapped. */
        fun dialogButton(which: Int) {
            // Only the most recently shown dialog is used, and it must be an AlertDialog; idle
            // lets the work started by the click finish.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(which).performClick()
            idle()
        }

        /**
         * Climbs from the view showing the title to the first ancestor that holds a CompoundButton
         * and returns the first one inside it; for "Automatic port" that is the row's own switch
         * and not one from another row.
         */
        fun switchOf(activity: Activity, title: String): CompoundButton {
            var row: View = find(activity, title) ?: throw AssertionError("no \"$title\" on\n" + StartProgram.screenText(activity))
            while (views(row).none { it is CompoundButton }) row = row.parent as View
            return views(row).first { it is CompoundButton } as CompoundButton
        }

        /** Settings, then the Preferences tab's Protocol row. */
        fun openProtocolScreen(): Activity {
            val settings = openSettings()
            tap(settings, text(R.string.protocol_settings_title))
            return follow(settings)
        }

        /** Manual, confirmed in the dialog that warns of the change. */
        fun chooseManualProtocol(protocol: Activity) {
            // Picking Manual brings up a dialog that warns of the change; its positive button
            // accepts it.
            tap(protocol, "Manual")
            dialogButton(DialogInterface.BUTTON_POSITIVE)
        }

        /**
         * The app's next connect as the home screen makes it: Atom.connect over the app's own settings, the
         * user's VPN credentials set and the VPN permission granted; gives what the SDK dials.
         */
        fun nextConnect(): VPNProperties {
            val app = app()
            // The SDK has to reach its backend to load protocols and dial.
            Phone.online()
            // A fresh data manager and Atom over the app's storage and analytics, so the connect
            // reads whatever the settings screens stored.
            val dataManager = AtomDataManager(app, app.analytics, app.storage)
            val atom = Atom_Factory.newInstance(app, dataManager, app.storage, app.analytics)
            // Registered before connect so that it records the properties handed to the SDK when
            // it dials.
            val listener = Phone.Recorder()
            AtomManager.addVPNStateListener(listener)
            try {
                atom.setUserCredentials(VPNCredentials("vpn_ada", "difference-engine"))
                // A null prepare result means the VPN permission counts as already granted, so no
                // consent screen stops the connect.
                ShadowVpnService.setPrepareResult(null)
                // Protocols load on the IO dispatcher; waitFor polls until the deferred completes
                // before connect is called.
                val loaded = CoroutineScope(Dispatchers.IO).async { dataManager.getProtocols() }
                waitFor("protocols") { loaded.isCompleted }
                atom.connect(AtomDataManager.Location(locationType = AtomDataManager.LocationType.SmartConnect))
                // Properties appear in the listener once the SDK starts connecting, which is the
                // point where the dialed settings are known.
                waitFor("connecting") { listener.properties != null }
                // Cancelled straight away so the test never stays connected; idle lets the
                // cancel's work run.
                atom.cancel()
                idle()
                return listener.properties!!
            } finally {
                // In finally, so the listener is removed even when waiting times out.
                AtomManager.removeVPNStateListener(listener)
            }
        }

        /** An app on the phone with a launcher icon, asking for INTERNET unless told otherwise. */
        fun installApp(name: String, label: String, internet: Boolean = true) {
            // The uid is derived from the name's length: "org.example.mail" has 16 characters,
            // which gives 10016.
            val pm = shadowOf(app().packageManager)
            val info = PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = label; uid = 10_000 + name.length }
                // With internet false, requestedPermissions stays unset; the split-tunnelling test
                // checks that such an app is not offered.
                if (internet) requestedPermissions = arrayOf(Manifest.permission.INTERNET)
            }
            pm.installPackage(info)
            val launcher = ComponentName(name, "$name.Main")
            // A launcher activity with a MAIN/LAUNCHER filter makes the package appear as an app
            // the user can launch.
            pm.addActivityIfNotPresent(launcher)
            pm.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }

        fun tabsOf(activity: Activity) = views(activity.window.decorView).first { it is TabLayout } as TabLayout

        /** The dashboard, then its drawer's Settings item. */
        fun openSettings(): Activity {
            val dashboard = StartProgram.launch()
            val drawer = views(dashboard.window.decorView).first { it is DrawerLayout } as DrawerLayout
            // Opened with animation off (false) and followed by idle so that the Settings item is
            // laid out and shown before the tap.
            drawer.openDrawer(GravityCompat.START, false)
            idle()
            tap(dashboard, text(R.string.settings_navigation_item_title))
            // the drawer slides shut (this phone draws no frames to run the slide)
            drawer.closeDrawer(GravityCompat.START, false)
            idle()
            return follow(dashboard)
        }
    }

    @Test
    fun settingsTabsOpenAndSwitch() {
        val settings = openSettings()
        assertEquals(SettingsActivity::class.java, settings.javaClass)
        var screen = StartProgram.screenText(settings)
        for (title in listOf(R.string.preferences, R.string.account, R.string.support, R.string.protocol_settings_title, R.string.split_tunneling))
            assertTrue(screen, screen.contains(text(title)))
        assertFalse(screen, screen.contains(text(R.string.want_ticket)))
        val pager = views(settings.window.decorView).first { it is ViewPager } as ViewPager
        val tabs = views(settings.window.decorView).first { it is TabLayout } as TabLayout
        // Tab 2 is the Support tab: want_ticket shows only after switching there, as the earlier
        // assertFalse proves.
        tabs.getTabAt(2)!!.view.performClick()
        idle()
        assertEquals(2, pager.currentItem)
        screen = StartProgram.screenText(settings)
        assertTrue(screen, screen.contains(text(R.string.want_ticket)))
        tabs.getTabAt(1)!!.view.performClick()
        idle()
        assertEquals(1, pager.currentItem)
        screen = StartProgram.screenText(settings)
        // Tab 1 carries the Language row.
        assertTrue(screen, screen.contains(text(R.string.language)))
    }

    @Test
    fun automaticPortToggledIsKeptAndTheCustomPortIsDialedNext() {
        var protocol = openProtocolScreen()
        chooseManualProtocol(protocol)
        tap(protocol, "OpenVPN (UDP)")
        assertTrue(switchOf(protocol, "Automatic port").isChecked)
        // Tapping the row's title flips its switch, here from on to off.
        tap(protocol, "Automatic port")
        // Leaving and reopening through a new Settings screen shows that the switch state was
        // kept, not merely drawn.
        leave(protocol)
        val again = openSettings()
        tap(again, text(R.string.protocol_settings_title))
        protocol = follow(again)
        assertFalse(switchOf(protocol, "Automatic port").isChecked)
        // with automatic port off, the row to choose the port shows: a custom port is dialed next
        tap(protocol, text(R.string.port_range_summary))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Setting the field's text stands in for typing the port.
        dialog.findViewById<TextView>(R.id.customPortInput)!!.text = "5000"
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        leave(protocol)
        val dialed = nextConnect()
        assertEquals("UDP", dialed.protocol.protocol)
        // manualPortNumber is read by reflection; the 5000 typed in the dialog has to reach what
        // the SDK dials.
        assertEquals(5000, VPNProperties::class.java.getDeclaredField("manualPortNumber").apply { isAccessible = true }.get(dialed))
    }

    @Test
    fun protocolChosenIsSavedAndDialedNext() {
        val protocol = openProtocolScreen()
        chooseManualProtocol(protocol)
        tap(protocol, "OpenVPN (TCP)")
        leave(protocol)
        // Read after leave: storage holds the protocol once the screen is closed.
        assertEquals("TCP", app().storage.protocol)
        // the Preferences tab shows it when settings open again
        val screen = StartProgram.screenText(openSettings())
        assertTrue(screen, screen.contains("TCP"))
        assertEquals("TCP", nextConnect().protocol.protocol)
    }

    @Test
    fun splitTunnellingOnlySelectedAppsGoWithTheNextConnect() {
        installApp("org.example.browser", "Browser")
        installApp("org.example.mail", "Mail")
        // Lacking INTERNET, Offline must be left out of the list of apps.
        installApp("org.example.offline", "Offline", internet = false)
        val settings = openSettings()
        tap(settings, text(R.string.split_tunneling))
        val split = follow(settings)
        tap(split, text(R.string.split_tunnel_allowed_apps_description))
        waitForText(split, "Browser")
        var screen = StartProgram.screenText(split)
        assertTrue(screen, screen.contains("Browser") && screen.contains("Mail"))
        assertFalse(screen, screen.contains("Offline"))
        tap(split, "Browser")
        leave(split)
        // Only the tapped app is stored, by package name.
        assertEquals(listOf("org.example.browser"), app().storage.splitApps.map { it.packageName })
        screen = StartProgram.screenText(settings)
        assertTrue(screen, screen.contains(text(R.string.split_tunnel_allowed_apps_description)))
        val dialed = nextConnect()
        assertTrue(dialed.isSplitTunnelingEnabled)
        // applicationPackages is read by reflection to check that the stored selection reaches the
        // dialed properties.
        val packages = VPNProperties::class.java.getDeclaredField("applicationPackages").apply { isAccessible = true }
        assertEquals(listOf("org.example.browser"), (packages.get(dialed) as Array<*>).toList())
    }

    @Test
    fun searchingAppsFiltersTheListAndSelectsFromIt() {
        installApp("org.example.browser", "Browser")
        installApp("org.example.mail", "Mail")
        val settings = openSettings()
        tap(settings, text(R.string.split_tunneling))
        val split = follow(settings)
        tap(split, text(R.string.split_tunnel_allowed_apps_description))
        waitForText(split, "Browser")
        split.requireViewById<View>(R.id.searchAppsButton).performClick()
        idle()
        waitForText(split, "Mail")
        assertNotNull(find(split, "Browser"))
        // no app is selected yet, so the search shows no selected-apps section
        assertNull(find(split, text(R.string.selected_apps)))
        // "MAI" in capitals still matches "Mail", so the filter ignores case, and Browser drops
        // out.
        split.requireViewById<EditText>(R.id.search_edit_text).setText("MAI")
        idle()
        val screen = StartProgram.screenText(split)
        assertTrue(screen, screen.contains("Mail"))
        assertFalse(screen, screen.contains("Browser"))
        tap(split, "Mail")
        leave(split)
        assertEquals(listOf("org.example.mail"), app().storage.splitApps.map { it.packageName })
    }

    @Test
    fun languageChosenRelabelsAndIsAppliedAtTheNextStart() {
        val settings = openSettings()
        tabsOf(settings).getTabAt(1)!!.view.performClick()
        idle()
        tap(settings, text(R.string.language))
        val language = follow(settings)
        tap(language, "Français")
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // The locale is applied to the running app at once through AppCompatDelegate.
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // what App.onCreate applies when the app starts again
        val atStart = app().getSharedPreferences(text(R.string.app_name) + "-shared", 0)
        assertEquals("fr", atStart.getString("current_language", ""))
        leave(language)
        val again = openSettings()
        tabsOf(again).getTabAt(1)!!.view.performClick()
        idle()
        val screen = StartProgram.screenText(again)
        // The reopened Preferences tab labels the row with the French language name.
        assertTrue(screen, screen.contains(text(R.string.language_french)))
    }

    @Test
    fun supportTabShowsItsContactsAndOpensThem() {
        val settings = openSettings()
        tabsOf(settings).getTabAt(2)!!.view.performClick()
        idle()
        val screen = StartProgram.screenText(settings)
        for (contact in listOf(R.string.want_ticket, R.string.help_txt, R.string.suggest_features))
            assertTrue(screen, screen.contains(text(contact)))
        tap(settings, text(R.string.help_txt))
        // External links start a VIEW intent; its data URL identifies the destination (the FAQ
        // here, the forum below).
        var opened = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString, opened.dataString!!.contains("android-faq"))
        tap(settings, text(R.string.suggest_features))
        opened = shadowOf(settings).nextStartedActivity
        assertTrue(opened.dataString, opened.dataString!!.contains("reddit"))
    }

    @Test
    fun supportOptionsScreenOpensFromTheSupportTabAndShowsItsContacts() {
        val settings = openSettings()
        tabsOf(settings).getTabAt(2)!!.view.performClick()
        idle()
        tap(settings, text(R.string.support_description))
        val support = follow(settings)
        assertEquals(SupportActivity::class.java, support.javaClass)
        val screen = StartProgram.screenText(support)
        for (contact in listOf("Chat", "Email", "Phone", "Telegram"))
            assertTrue(screen, screen.contains(contact))
        // Up closes it
        assertTrue(shadowOf(support).clickMenuItem(android.R.id.home))
        assertTrue(support.isFinishing)
    }
}
