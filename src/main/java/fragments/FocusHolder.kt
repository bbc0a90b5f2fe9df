package fragments

import android.view.View

/** Marks a view selected while it holds the focus, so a TV remote user sees where it is. */
class FocusHolder : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        view.isSelected = hasFocus
    }
}
