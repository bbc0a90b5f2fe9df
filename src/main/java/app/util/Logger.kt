package app.util

import android.content.Context
import android.widget.Toast

/** The screens' message helper: a toast, long or short. */
object Logger {
    @JvmStatic
    fun showToast(context: Context, message: String, long: Boolean) =
        Toast.makeText(context, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}
