/*
 * Acts as a one-argument callback for the home fragment and casts the incoming value according to
 * its mode. Mode 0 takes a home event and ignores it, mode 1 takes a navigation effect and opens
 * screens, and other modes take connection info and carry out its action. Each cast throws
 * ClassCastException if the value has a different type. Screens are opened through the hosting
 * BaseActivity. The debounce time is kept on the fragment, so every handler built for the same
 * fragment shares it.
 */
package app.home.actions

import android.content.Intent
import android.os.SystemClock
import app.analytics.event.ServiceSupplier
import app.auth.AppUtils
import app.util.Logger
import com.sylevex.core.data.analytics.Screen
import com.sylevex.core.model.ActionType
import com.sylevex.core.model.ConnectionInfo
import app.base.BaseActivity as BaseAppCompatActivity
import com.sylevex.ui.dashboard.NavigationEffect
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import com.sylevex.ui.dashboard.ui.home.HomeEvent as HomeSignal

class HomeFragmentActionHandler(private val fragment: HomeFragment, private val mode: Int) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                val event = value as HomeSignal
                when (event) {
                    is HomeSignal.Refresh -> Unit
                    else -> Unit
                }
            }
            1 -> {
                val event = value as NavigationEffect
                when (event) {
                    is NavigationEffect.OpenScreen -> {
                        val action = event
                        // The screen name matches split-tunneling without regard to case, but the
                        // protocol must equal "Proxy" exactly; a null or differently cased
                        // protocol opens the screen directly instead of showing the dialog with
                        // its two button callbacks.
                        if ("split-tunneling".equals(action.screen, ignoreCase = true) ) {
                            if ("Proxy".equals(fragment.getConnectViewModel().persistenceStorage2.protocol)) {
                                AppUtils.showAlertDialog(
                                    fragment.requireContext(), 
                                    fragment.getString(2132018735), 
                                    fragment.getString(2132018470), 
                                    fragment.getString(2132018565), 
                                    { HomeFragmentAction(fragment, 4).invoke() },
                                    fragment.getString(2132018579), 
                                    { ServiceSupplier(1).invoke() }
                                )
                            } else {
                                (fragment.requireActivity() as BaseAppCompatActivity).openScreen(action.screen)
                            }
                        } else {
                            (fragment.requireActivity() as BaseAppCompatActivity).openScreen(action.screen)
                        }
                    }
                    else -> Unit
                }
            }
            else -> {
                val config = value as ConnectionInfo
                val now = SystemClock.elapsedRealtime()
                val lastClickTime = fragment.lastUpdateTime
                // Ignore repeated taps within one second
                if (now - lastClickTime > 1000L) {
                    // The time is stored before the action runs, so taps made during a slow launch
                    // fall inside the window.
                    fragment.lastUpdateTime = SystemClock.elapsedRealtime()
                    when (config.actionType) {
                        ActionType.ActionIntent -> {
                            // action must hold an Intent here, or the cast throws.
                            fragment.startActivity(config.action as Intent)
                        }
                        ActionType.ActionSlug -> {
                            // A missing user or profile gives an empty addon list, so the purchase
                            // link for the addon is opened instead.
                            var user = fragment.getConnectViewModel().userManager2.getLoggedInUser()
                            val activeAddons = user?.profileData?.activeAddons ?: emptyList()
                            val activeAddon = activeAddons.find { it.slug == "port_forwarding" }
                            if (activeAddon != null) {
                                // A null message skips opening the link; the activity check keeps
                                // requireActivity from throwing once the fragment is detached.
                                fragment.getConnectViewModel().buildAutoLoginMessage("portforwarding")?.let {
                                    fragment.getConnectViewModel().analytics2::class.java
                                    if (fragment.getActivity() != null) Logger.openLink(fragment.requireActivity(), it, false)
                                }
                            } else {
                                fragment.getConnectViewModel().buildAutoLoginMessage("get-port-forwarding-addon")?.let {
                                    fragment.getConnectViewModel().analytics2::class.java
                                    if (fragment.getActivity() != null) Logger.openLink(fragment.requireActivity(), it, false)
                                }
                            }
                            fragment.getConnectViewModel().analytics2::class.java
                            Screen.Dashboard.toString()
                        }
                        ActionType.ActionNone -> Unit
                    }
                }
            }
        }
    }
}
