/*
 * Handles clicks on home-screen views, with the mode fixed at construction choosing the behaviour:
 * mode 0 opens settings, mode 1 turns the arrow icon and refreshes the summary cards, mode 2
 * reports an onboarding failure, and any other mode either cancels a connection in progress or
 * starts one. State is read from and written back to the shared HomeFragment and its connection
 * view model.
 */
package app.home.actions

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import app.login2.ConnectionViewModel
import com.sylevex.ui.dashboard.ui.home.HomeEvent
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.settings.SettingsActivity

class HomeClickListener2(private val fragment: HomeFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(it: View) {
        when (mode) {
            0 -> {
                fragment.startActivity(Intent(fragment.getActivity(), SettingsActivity::class.java))
            }
            1 -> {
                if (fragment.isTvMode) {
                    fragment.applyTvFocus()
                    HomeFragment.rotateArrow(fragment.blinkView?.arrowIcon!!)
                } else {
                    HomeFragment.rotateArrow(fragment.blinkView?.arrowIcon!!)
                    // The no-argument Handler posts to the calling thread's looper, and 50 ms
                    // later HomeUiUpdater falls into its else branch for mode 3, which rebuilds
                    // the summary cards.
                    Handler().postDelayed(HomeUiUpdater(fragment, 3), 50L)
                }
            }
            2 -> {
                val viewModel = fragment.getConnectViewModel()
                viewModel.connectionDetails
                viewModel.analytics2::class.java
                fragment.getConnectViewModel().dispatch(HomeEvent.OnboardingFailed(null))
            }
            else -> {
                val uiModeManager = fragment.requireContext().getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                if (uiModeManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION) {
                    // Outside TV mode the tapped view is disabled before it blinks, and nothing in
                    // this class enables it again.
                    it.isEnabled = false
                    HomeFragment.blink(it)
                }
                // A tap while the status equals "CONNECTING" aborts the attempt by cancelling the
                // timer and atom2 and clearing the recent connection; any other status dispatches
                // a connect.
                if (fragment.getConnectViewModel().connectionStatus == "CONNECTING") {
                    fragment.isRecentShown = true
                    ConnectionViewModel.cancelConnectionTimer()
                    fragment.getConnectViewModel().atom2.cancel()
                    fragment.getConnectViewModel().recentConnection2.clear()
                } else {
                    fragment.dispatchConnected(null)
                }
            }
        }
    }
}
