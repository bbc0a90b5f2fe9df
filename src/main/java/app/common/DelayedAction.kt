package app.common

import androidx.fragment.app.Fragment
import app.util.hideKeyboard

/**
 * Run a moment after the support ticket dialog closes: the keyboard the dialog's text field opened
 * is closed once more, since it can come back while the dialog goes away. kind is the caller's
 * branch number; the ticket dialog is the only one.
 */
class DelayedAction(private val kind: Int, private val fragment: Fragment) : Runnable {
    override fun run() {
        hideKeyboard(fragment)
    }
}
