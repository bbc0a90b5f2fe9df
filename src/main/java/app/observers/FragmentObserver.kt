package app.observers

import androidx.lifecycle.Observer
import com.sylevex.ui.locations.ui.LocationsFragment
import views.ViewUtils

/** Follows the locations screen's loading flag (kind 5): the progress bar shows while loading. */
class FragmentObserver(private val kind: Int, private val target: Any) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        (target as LocationsFragment).binding?.progressBar?.let { ViewUtils.setVisible(it, value) }
    }
}
