package app.home.actions

import com.sylevex.ui.dashboard.ui.home.HomeFragment

/**
 * ConnectionUpdateTask's deferred steps once connected (the class of that lambda group is missing; written
 * from its caller): kind 1 is the connecting check of HomeDelayedRefresh kind 1; kind 2 runs once the
 * connection-detail adapter is in place and shows its rows. HomeDelayedRefresh's other kind is the
 * grace-period subscription check, which connecting does not make.
 */
class HomeDelayedTask(private val fragment: HomeFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) HomeDelayedRefresh(fragment, 1).run() else fragment.uiState?.notifyDataSetChanged()
    }
}
