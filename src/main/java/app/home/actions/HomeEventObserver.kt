/*
 * Turns values observed for a HomeFragment into UI actions, with the constructor's kind choosing
 * which handler an instance runs. Kind 0 reacts to a copied-text flag, kind 1 passes a LoginEffect
 * to the fragment's effect handler, and kind 2 branches on the HomeEvent subtype to start
 * activities, refresh location views, or show error, location-selection and disconnect dialogs.
 * Every other kind only casts its argument. State is read and written through
 * fragment.getConnectViewModel(), and branches that call requireContext or requireActivity throw
 * if the fragment is not attached.
 */
package app.home.actions

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.analytics.AnalyticsReporter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.accountdetails.DialogButtonListener
import hilt.DialogClickListener as FragmentClickListener
import app.login.DialogClickListener
import app.login2.DialogActionListener
import app.login2.LoginEffect
import com.sylevex.core.model.NotificationData
import com.sylevex.ui.dashboard.ui.home.HomeEvent
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import java.util.Locale

/**
 * kind is fixed at construction, so each instance must be attached to a source whose values match
 * that kind; a mismatched value fails with a ClassCastException at the first cast in invoke.
 */
class HomeEventObserver(
    val fragment: HomeFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // The cast throws on null or a non-Boolean; false does nothing, and resetting
                // copiedTextEvent to false after the toast means a new true value is needed to
                // show it again.
                if (arg as Boolean) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(2132017397), Toast.LENGTH_SHORT).show()
                    fragment.getConnectViewModel().copiedTextEvent.setValue(false)
                }
            }
            1 -> fragment.handleEffect(arg as LoginEffect, fragment.getConnectViewModel(), false)
            2 -> {
                val event = arg as HomeEvent
                event.toString()
                // A null activityClass is ignored without any feedback.
                if (event is HomeEvent.OpenActivityEvent) {
                    val activityClass = event.activityClass
                    if (activityClass != null) {
                        fragment.startActivity(Intent(fragment.requireActivity(), activityClass))
                    }
                } else if (event is HomeEvent.LocationEvent) {
                    val location = event.location
                    // currentLocation is stored before any status or view check, so it updates
                    // even when nothing below changes the screen.
                    fragment.currentLocation = location
                    // An empty ip or any status other than exactly "CONNECTED" (case-sensitive
                    // string equality) leaves the IP labels unchanged; each safe call skips its
                    // update when blinkView or the nested view is null.
                    if (location.ip.length > 0 && fragment.getConnectViewModel().vpnStatus == "CONNECTED") {
                        fragment.blinkView?.ipText?.setText(location.ip.toString())
                        fragment.blinkView?.summaryCards?.let { it.labelView.setText(location.ip.toString()) }
                    }
                    if (location.ip.length > 0 && fragment.getConnectViewModel().vpnStatus == "CONNECTED") {
                        fragment.isTvModeChecked = true
                        fragment.blinkView?.profileHeader?.let { it.iconView.setImageResource(2131231130) }
                        fragment.blinkView?.profileHeader?.let { it.emailView.setText("VPN IP: " + location.ip) }
                    }
                    // Any status except "DISCONNECTED", including "CONNECTED" and any other value,
                    // shows the overlay and location name; 0 is View.VISIBLE.
                    if (fragment.getConnectViewModel().vpnStatus != "DISCONNECTED") {
                        fragment.blinkView?.overlayView?.setVisibility(0)
                        fragment.blinkView?.locationNameView?.setText(location.displayNameLocationScreen)
                        location.displayNameLocationScreen
                        val flagView = fragment.blinkView?.flagView
                        if (flagView != null) {
                            // Lowercasing with Locale.ROOT keeps the lookup independent of the
                            // device locale, so "US" always becomes "us"; a null resource id falls
                            // back to a fixed drawable.
                            val resId = fragment.getFlagResourceId(location.code.lowercase(Locale.ROOT))
                            if (resId != null) {
                                flagView.setImageResource(resId)
                            } else {
                                flagView.setImageResource(2131231495)
                            }
                        }
                    }
                } else if (event is HomeEvent.EmptyListEvent) {
                    fragment.connectionInfoList.isEmpty()
                } else if (event is HomeEvent.ErrorEvent) {
                    // When the fragment has no activity the error dialog is skipped instead of
                    // throwing.
                    if (fragment.activity != null) {
                        val alertDialogBuilder = MaterialAlertDialogBuilder(fragment.activity as Context, 0)
                        val error = event.error
                        alertDialogBuilder.setTitle(error.title)
                        // For default errors the code is appended with no separator, for example
                        // message "Failed " and code 42 give "Failed 42".
                        alertDialogBuilder.setMessage(if (error.isDefault) error.message + error.errorCode else error.message)
                        alertDialogBuilder.setCancelable(true)
                        alertDialogBuilder.setPositiveButton(2132018164, HomeDialogCancelListener(fragment, 0))
                        alertDialogBuilder.create().show()
                    }
                } else if (!(event is HomeEvent.StatusEvent)) {
                    if (event is HomeEvent.SelectLocationEvent) {
                        val location2 = event.location
                        val locationName = location2?.name
                        // A null, blank or "SmartConnect" name selects the generic message,
                        // otherwise the name fills the formatted string; location2 may be null and
                        // is passed unchanged to both button listeners.
                        val name = if (locationName != null && !locationName.isBlank() && location2?.name != "SmartConnect") {
                            fragment.getString(2132018041, (location2?.name ?: ""))
                        } else {
                            fragment.getString(2132018040)
                        }
                        val alertDialogBuilder2 = MaterialAlertDialogBuilder(fragment.requireContext(), 0)
                        val title2 = fragment.getString(2132018726)
                        alertDialogBuilder2.setTitle(title2)
                        alertDialogBuilder2.setMessage(name)
                        alertDialogBuilder2.setPositiveButton(fragment.getString(2132018863), DialogActionListener(fragment, 2, location2))
                        alertDialogBuilder2.setNegativeButton(fragment.getString(2132018139), DialogClickListener(fragment, location2, 1))
                        alertDialogBuilder2.create().show()
                    } else if (event is HomeEvent.DisconnectEvent) {
                        // A connected session always ends in a dialog: with protocol "Proxy" an
                        // informational one, otherwise the recent-connection details are reported
                        // to analytics before a confirmation dialog is shown.
                        if (fragment.getConnectViewModel().vpnStatus == "CONNECTED") {
                            if ("Proxy" == fragment.getConnectViewModel().persistenceStorage2.protocol) {
                                val alertDialogBuilder3 = MaterialAlertDialogBuilder(fragment.requireContext(), 0)
                                alertDialogBuilder3.setTitle(2132018631)
                                alertDialogBuilder3.setMessage(2132017488)
                                alertDialogBuilder3.setPositiveButton(fragment.getString(2132018164), DialogButtonListener(1))
                                alertDialogBuilder3.create().show()
                            } else {
                                val viewModel = fragment.getConnectViewModel()
                                val recentConnection = viewModel.recentConnection2
                                val connectVia2 = recentConnection.connectVia
                                val selectedInterface2 = recentConnection.selectedInterface
                                // Missing selected or connected locations are reported as empty
                                // strings rather than null.
                                val name2 = recentConnection.selectedLocation?.name ?: ""
                                val name3 = recentConnection.connectedLocation?.name ?: ""
                                val selectedScreen2 = recentConnection.selectedScreen
                                val selectedProtocol2 = recentConnection.selectedProtocol
                                AnalyticsReporter.reportConnectSelected(connectVia2, selectedInterface2, name2, name3, selectedScreen2, selectedProtocol2, "Proxy")
                                val alertDialogBuilder4 = MaterialAlertDialogBuilder(fragment.requireContext(), 0)
                                alertDialogBuilder4.setTitle(2132018702)
                                alertDialogBuilder4.setMessage(fragment.getString(2132017511))
                                alertDialogBuilder4.setPositiveButton(fragment.getString(2132017423), FragmentClickListener(7, fragment))
                                alertDialogBuilder4.setNegativeButton(fragment.getString(2132017826), DialogButtonListener(1))
                                alertDialogBuilder4.create().show()
                            }
                        } else if (fragment.getConnectViewModel().vpnStatus != "CONNECTED") {
                            val viewModel = fragment.getConnectViewModel()
                            // When not connected, the view model's location is cleared, the
                            // protocol is set to "Proxy", the location cache is cleared and
                            // filters are reset, all before the broadcast is sent.
                            viewModel.currentLocation = null
                            viewModel.persistenceStorage2.setProtocol("Proxy")
                            val userManager = viewModel.userManager2
                            userManager.locationRepository.clearCache()
                            userManager.locationRepository.setFilteredItems(booleanArrayOf(false))
                            // A failed cast when activity is null, or any other exception from
                            // sending, is printed and swallowed, so the reset done above remains
                            // in place.
                            try {
                                val intent = Intent()
                                intent.setAction("action_clear_preference")
                                LocalBroadcastManager.getInstance(fragment.activity as Context).sendBroadcast(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }
            else -> {
                // The notification payload is only type-checked here.
                arg as NotificationData
            }
        }
    }
}
