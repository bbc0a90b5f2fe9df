package actions

import android.view.View
import com.sylevex.ui.locations.ui.cities.CitiesFragment

/** A click on the cities screen's search bar on TV (kind 4): the search over the country's cities opens. */
class ClickAction(private val kind: Int, private val fragment: CitiesFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.openSearch()
    }
}
