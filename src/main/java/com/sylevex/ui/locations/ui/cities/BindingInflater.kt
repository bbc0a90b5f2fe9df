/*
 * Inflates a view and builds a TextRecyclerBinding from its title TextView, ProgressBar and
 * RecyclerView, which it looks up one after another. If any of them is absent it throws with the
 * resource name of the first one it could not find. CitiesFragment passes this object to its base
 * class as the function that creates its binding.
 */
package com.sylevex.ui.locations.ui.cities

import androidx.viewbinding.ViewBindings
import app.databinding.TextRecyclerBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import views.ViewUtils

object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> TextRecyclerBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): TextRecyclerBinding {
        // The view is always inflated detached and added by hand only when attachToParent is true,
        // so container must be non-null in that case or the !! throws.
        val view = inflater.inflate(2131558456, container, false)
        if (attachToParent) {
            container!!.addView(view)
        }
        // Tracks the id of the view being looked up, for the error message.
        var id = 2131362054
        val title = ViewBindings.findChildViewById(view, 2131362054) as TextView?
        if (title != null) {
            // The root is cast to ConstraintLayout and passed twice to the binding, as its root
            // and as its second field.
            val layout = view as ConstraintLayout
            id = 2131362565
            val progress = ViewBindings.findChildViewById(view, 2131362565) as ProgressBar?
            if (progress != null) {
                id = 2131362582
                val recycler = ViewBindings.findChildViewById(view, 2131362582) as RecyclerView?
                if (recycler != null) {
                    return TextRecyclerBinding(layout, title, layout, progress, recycler)
                }
            }
        }
        // Because id is moved forward before each lookup, the message names the first missing
        // view. If the title is found but the progress bar is not, id already holds the progress
        // bar's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
