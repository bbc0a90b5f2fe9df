package app.util

import android.view.View
import views.ViewUtils

/** The view helpers of views.ViewUtils as the split-tunnel callback calls them. */
fun View.isShowing(): Boolean = ViewUtils.isVisible(this)

fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun View.show() = ViewUtils.show(this)

fun View.updateVisibility(visible: Boolean) = ViewUtils.setVisible(this, visible)
