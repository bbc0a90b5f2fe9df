/*
 * The host's start (not the program's code): what a phone does when the user taps the app's icon.
 * README's start command runs it under Robolectric: the backend stand-in starts on this machine, the
 * phone creates the manifest's Application, launches the manifest's launcher activity, follows the
 * activities it opens, and prints what the screen shows: its text, and a PNG where native graphics allow.
 */
package start

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {
    companion object {
        @JvmStatic
        @BeforeClass
        fun machine() {
            ThisMachine.setUp()
        }

        /** Launches the manifest's launcher activity and follows what it starts; returns the screen shown. */
        @Suppress("UNCHECKED_CAST")
        fun launch(): Activity {
            val context = ApplicationProvider.getApplicationContext<Application>()
            // this phone has no browser offering Custom Tabs: binding its service fails, as on a phone without one
            shadowOf(context).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
            var intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            var activity: Activity
            do {
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                activity = Robolectric.buildActivity(type, intent).setup().get()
                shadowOf(Looper.getMainLooper()).idle()
                intent = shadowOf(activity).nextStartedActivity ?: break
                // what the phone hands to other apps (a browser, the system's settings) is not followed
                if (intent.component == null) { println("Opens outside the app: $intent"); break }
            } while (true)
            return activity
        }

        /** The text a person sees on the screen, one visible text view a line, indented by depth. */
        fun screenText(activity: Activity): String {
            val lines = StringBuilder("Screen: ${activity.javaClass.name}\n")
            fun walk(view: View, depth: Int) {
                if (view.visibility != View.VISIBLE) return
                if (view is TextView && view.text.isNotBlank()) lines.append("  ".repeat(depth)).append(view.text).append('\n')
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
            }
            walk(activity.window.decorView, 0)
            return lines.toString()
        }
    }

    @Test
    fun start() {
        val activity = launch()
        print(screenText(activity))
        val root = activity.window.decorView
        try {
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${png.absolutePath}")
        } catch (e: Throwable) {
            println("No picture: ${e.message}")
        }
    }
}
