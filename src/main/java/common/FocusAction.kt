package common

import android.view.View
import com.sylevex.ui.locations.ui.cities.CitiesFragment

/** The cities screen's search bar gaining focus (kind 0): the search over the country's cities opens. */
class FocusAction(private val kind: Int, private val fragment: CitiesFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) fragment.openSearch()
    }
}
