package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Opens the soft keyboard for the view, which should have the focus. */
fun showKeyboard(view: View, activity: Activity) {
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** Closes the soft keyboard over the fragment's screen; does nothing once the fragment has no activity. */
fun hideKeyboard(fragment: Fragment) {
    val activity = fragment.activity ?: return
    val view = activity.currentFocus ?: fragment.view ?: return
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}
