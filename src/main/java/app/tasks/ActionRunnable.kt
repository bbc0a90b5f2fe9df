package app.tasks

import com.sylevex.ui.locations.LocationsActivity
import com.sylevex.ui.locations.ui.LocationsFragment

/**
 * Posted by the locations list once its view exists (kind 13): the activity's filter count shows
 * the filters kept from before.
 */
class ActionRunnable(private val kind: Int, private val fragment: LocationsFragment) : Runnable {
    override fun run() {
        val activity = fragment.activity as? LocationsActivity ?: return
        fragment.updateSelectedCount(activity)
    }
}
