package app.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.sylevex.ui.locations.ui.LocationsFragment

/** The locations list's pull-to-refresh (kind 14): the fragment reloads its locations. */
class ActionListener(private val kind: Int, private val target: Any) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        (target as LocationsFragment).onRefresh()
    }
}
