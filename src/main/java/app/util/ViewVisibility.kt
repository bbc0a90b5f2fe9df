package app.util

import android.view.View

/** Takes the view out of the layout. */
fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** Shows the view when [condition] holds, else takes it out of the layout. */
fun View.visibleIf(condition: Boolean) {
    visibility = if (condition) View.VISIBLE else View.GONE
}

/** Shows the view when [show] holds, else hides it keeping its space. */
fun View.toggleVisibility(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.INVISIBLE
}
