/*
 * Implements one callback type that chooses its behaviour by kind and casts owner and value to
 * match. Kind 0 handles split tunneling commands on a SplitTunnelingFragment, 2 sends a device's
 * URL to the SetUpDevicesActivity view model, and 6 passes a login result to a CitiesFragment. Any
 * other kind renders value as a string for collection printing. Every branch except the last
 * returns Unit, and a wrong owner or value type throws ClassCastException.
 */
package app.ui.callbacks

import android.os.Handler
import android.os.Looper
import app.accountdetails.DialogButtonListener
import app.accountdetails.DialogShowListener
import app.login2.LoginBindingFragment
import app.ui.motion.SectionAdapterUtils
import app.util.isShowing
import app.util.setVisible
import app.util.show
import app.util.updateVisibility
import auth.login.LoginEvent
import com.sylevex.core.model.OtherDevice
import com.sylevex.ui.accountdetails.AccountDetailsActivity
import com.sylevex.ui.locations.ui.cities.CitiesFragment
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.HomeUiState
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment
import com.sylevex.ui.settings.ui.advanced.splittunneling.search.SearchAppsFragment
import com.sylevex.ui.setupdevices.SetUpDevicesActivity
import com.sylevex.ui.setupdevices.SetUpDevicesEvent
import kotlin.collections.AbstractCollection

class ActionCallback(val kind: Int, val owner: Any) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind){
            0 -> run {
                val command = value as String
                val fragment = owner as SplitTunnelingFragment


                // An unrecognised command matches no branch and leaves the views unchanged.
                when (command) {
                    "split_tunnel_status_off" -> {
                        fragment.binding?.progressBar?.setVisible(false)
                        if (fragment.binding?.listView?.isShowing() == true) fragment.binding?.listView?.setVisible(false)
                        if (fragment.binding?.secondListView?.isShowing() == true) fragment.binding?.secondListView?.setVisible(false)
                        fragment.updateViews()
                    }

                    "split_tunnel_allowed_apps" -> {
                        fragment.isDoNotAllowMode = true

                        // If this section needs a reload, the apps are reloaded and the list
                        // switch is handed to a SplitTunnelingToggleTask on the main looper after
                        // 300 ms. Otherwise listView is shown and secondListView is hidden at
                        // once.
                        if (fragment.allAppsSectionForAllowedApps.needsReload()) {
                            fragment.reloadApps()
                            // The mode is read after it was set above, so the delayed task
                            // receives true here.
                            val mode = fragment.isDoNotAllowMode
                            Handler(Looper.getMainLooper()).postDelayed(
                                SplitTunnelingToggleTask(fragment, mode), 300L
                            )

                        } else {
                            fragment.binding?.secondListView?.setVisible(false)
                            fragment.binding?.listView?.updateVisibility(true)
                        }
                        fragment.updateViews()

                    }

                    "split_tunnel_do_not_allowed_apps" -> {
                        fragment.isDoNotAllowMode = false
                        // Mirrors the allowed-apps branch with the lists swapped. A needed reload
                        // defers the switch and the task receives false; otherwise secondListView
                        // is shown and listView is hidden.
                        if (fragment.allAppsSectionForDoNotAllowedApps.needsReload()) {
                            fragment.reloadApps()
                            val mode = fragment.isDoNotAllowMode
                            Handler(Looper.getMainLooper()).postDelayed(
                                SplitTunnelingToggleTask(fragment, mode), 300L
                            )
                        } else {

                            fragment.binding?.listView?.setVisible(false)
                            fragment.binding?.secondListView?.updateVisibility(true)
                        }
                        fragment.updateViews()
                    }

                }
                Unit
            }

            2 -> run {


                val device = value as OtherDevice
                val index = SetUpDevicesActivity.Companion.INITIAL_INDEX
                val activity = owner as SetUpDevicesActivity


                val vm = activity.viewModel
                val url = device.url
                // The event carries both the device URL and the activity before it goes to the
                // view model's onEvent.
                val event = SetUpDevicesEvent.ShowMessage()
                event.url = url
                event.activity = activity
                vm.onEvent(event)
                Unit

            }



            6 -> run {


                val event = value as LoginEvent
                val fragment = owner as CitiesFragment

                fragment.handleLoginResult(event, fragment.viewModel)
                Unit


            }


            else -> {
                // Compares value with owner by identity, and owner must be an AbstractCollection
                // or the cast throws. When a collection contains itself, this returns a
                // placeholder instead of recursing into its own toString.
                if (value === owner as AbstractCollection<*>) "(this Collection)" else value.toString()
            }
        }
    }

}
