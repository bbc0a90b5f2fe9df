package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import android.widget.Toast

/** The screens' message helper: a toast, long or short. */
object Logger {
    @JvmStatic
    fun showToast(context: Context, message: String, long: Boolean) =
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()

    /** Runs action on the main thread while the fragment has an activity; dropped once it is detached. */
    @JvmStatic
    fun runOnMain(fragment: Fragment, action: () -> Any?) {
        fragment.activity?.runOnUiThread { action() }
    }

    /** Opens link in the browser; newTask starts it in a task of its own. */
    @JvmStatic
    fun openLink(activity: Activity, link: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
