package app.details

import android.view.View
import androidx.navigation.Navigation
import com.sylevex.R
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.ui.locations.ui.search.SearchFragmentDirections

/**
 * The details button of a search result (kind 3): opens the country's cities, while the search
 * screen is the current destination.
 */
class DetailsClickListener(private val kind: Int, private val item: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        val navController = Navigation.findNavController(view)
        if (navController.currentDestination?.id == R.id.searchFragment) {
            navController.navigate(SearchFragmentDirections.navigationSearchToLocation(item as AtomDataManager.Location))
        }
    }
}
