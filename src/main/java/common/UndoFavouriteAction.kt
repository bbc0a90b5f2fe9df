package common

import android.view.View
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.ui.locations.ui.cities.CitiesFragment

/** The undo action of the cities screen's favourite snackbar: toggles the city back. */
class UndoFavouriteAction(
    private val fragment: CitiesFragment,
    private val location: AtomDataManager.Location,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.favourite(location, index)
    }
}
