/*
 * Boots the app under Robolectric with the Application class named in the manifest and checks the
 * Android version string that API calls send. It then launches the launcher activity through
 * StartProgram and expects the dashboard. Finally it finds the dashboard's DrawerLayout, opens it
 * and checks that the rendered text contains the device-setup menu item.
 */
package com.sylevex

import android.app.Application
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.test.core.app.ApplicationProvider
import com.sylevex.core.model.BuildApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartProgram
import start.ThisMachine

/** The start: the manifest's App, the launcher opening the dashboard, and the dashboard's drawer menu. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }
    }

    @Test
    fun launcherOpensTheDashboardWhoseDrawerShowsItsMenu() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // This class has no @Config, so Robolectric uses the manifest's application class, unlike
        // the other test classes here.
        assertEquals("com.sylevex.App", app.javaClass.name)
        // the system's version as the API calls carry it: release and codename of this phone's SDK (35)
        assertEquals(Build.VERSION.RELEASE + " VANILLA_ICE_CREAM", BuildApi.ANDROID_VERSION)

        val activity = StartProgram.launch()
        assertEquals("com.sylevex.ui.dashboard.DashboardActivity", activity.javaClass.name)

        // Depth-first search of the view tree from the decor view; it returns the first
        // DrawerLayout found, or null if there is none.
        fun drawerOf(view: View): DrawerLayout? = view as? DrawerLayout
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { drawerOf(group.getChildAt(it)) } }
        drawerOf(activity.window.decorView)!!.openDrawer(GravityCompat.START)
        // Opening the drawer runs through the main looper; idling it runs the pending work, so the
        // menu is laid out before the text is read.
        shadowOf(Looper.getMainLooper()).idle()

        val screen = StartProgram.screenText(activity)
        assertTrue(screen, screen.contains(app.getString(R.string.setup_device_nav_item_title)))
    }
}
