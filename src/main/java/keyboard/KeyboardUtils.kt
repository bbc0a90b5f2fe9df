package keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Shows and hides the soft keyboard. */
object KeyboardUtils {
    /** Opens the keyboard for [view], which should hold the focus. */
    fun showKeyboard(view: View, context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Hides the keyboard of the fragment's window; does nothing while the fragment has no view or activity. */
    fun clearKeyboard(fragment: Fragment) {
        val view = fragment.view ?: return
        val activity = fragment.activity ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
