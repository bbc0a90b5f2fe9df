package snackbar

import android.view.View
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.ui.locations.ui.LocationsFragment

/**
 * The undo action of the favourite snackbar (kind 6): toggles the location's favourite back
 * through the fragment's favourite handler, which owns the list updates.
 */
class SnackbarActionHandler(
    private val target: Any,
    private val kind: Int,
    private val argument: Any,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = target as LocationsFragment
        val location = argument as AtomDataManager.Location
        fragment.headerClickListener.invoke(location, location.favorite, -1)
    }
}
