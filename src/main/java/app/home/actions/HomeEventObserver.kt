package app.home.actions

import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.accountdetails.DialogButtonListener
import app.dialogs.FragmentClickListener
import app.login.DialogClickListener
import app.login2.DialogActionListener
import app.login2.LoginEffect
import com.sylevex.core.model.NotificationData
import com.sylevex.ui.dashboard.ui.home.HomeEvent
import com.sylevex.ui.dashboard.ui.home.HomeFragment
import java.util.Locale

/**
 * The kind value decides how the argument is cast, so a kind paired with the wrong stream throws
 * ClassCastException.
 */
class HomeEventObserver(
    val fragment: HomeFragment,
    val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // Only a true value shows the toast, and false is then passed back to
                // copiedTextEvent.
                if (arg as Boolean) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(2132017397), Toast.LENGTH_SHORT).show()
                    fragment.getConnectViewModel().copiedTextEvent.setValue(false)
                }
            }
            1 -> fragment.handleEffect(arg as LoginEffect, fragment.getConnectViewModel(), false)
            2 -> {
                val event = arg as HomeEvent
                event.toString()
                if (event is HomeEvent.OpenActivityEvent) {
                    val activityClass = event.activityClass
                    if (activityClass != null) {
                        fragment.startActivity(Intent(fragment.requireActivity(), activityClass))
                    }
                } else if (event is HomeEvent.LocationEvent) {
                    val location = event.location
                    fragment.currentLocation = location
                    // Status is compared as exact text, so the IP is shown only for a non-empty IP
                    // while the status is "CONNECTED".
                    if (location.ip.length > 0 && fragment.getConnectViewModel().getVpnStatus() == "CONNECTED") {
                        fragment.blinkView?.ipText?.setText(location.ip.toString())
                        fragment.blinkView?.summaryCards?.let { it.labelView.setText(location.ip.toString()) }
                    }
                    if (location.ip.length > 0 && fragment.getConnectViewModel().getVpnStatus() == "CONNECTED") {
                        fragment.isTvModeChecked = true
                        fragment.blinkView?.profileHeader?.let { it.iconView.setImageResource(2131231130) }
                        fragment.blinkView?.profileHeader?.let { it.emailView.setText("VPN IP: " + location.ip) }
                    }
                    // Location name and flag are updated in every status except "DISCONNECTED",
                    // including states between the two.
                    if (fragment.getConnectViewModel().getVpnStatus() != "DISCONNECTED") {
                        fragment.blinkView?.overlayView?.setVisibility(0)
                        fragment.blinkView?.locationNameView?.setText(location.displayNameLocationScreen)
                        location.displayNameLocationScreen
                        val flagView = fragment.blinkView?.flagView
                        if (flagView != null) {
                            // Locale.ROOT keeps the lookup key the same on every device locale; a
                            // Turkish locale would otherwise turn "I" into a dotless i.
                            val resId = fragment.getFlagResourceId(location.code.lowercase(Locale.ROOT))
                            if (resId != null) {
                                flagView.setImageResource(resId)
                            } else {
                                // Codes with no matching flag resource get this fallback image.
                                flagView.setImageResource(2131231495)
                            }
                        }
                    }
                } else if (event is HomeEvent.EmptyListEvent) {
                    fragment.connectionList?.isEmpty()
                } else if (event is HomeEvent.ErrorEvent) {
                    if (fragment.activity != null) {
                        val alertDialogBuilder = x3.b_2(fragment.activity as Context, 0)
                        val error = event.error
                        val params = alertDialogBuilder.a
                        params.d = error.title
                        // For default errors the code is appended straight after the message with
                        // no separator, so "Failed" and "42" give "Failed42".
                        params.f = if (error.isDefault) error.message + error.errorCode else error.message
                        params.m = true
                        alertDialogBuilder.f(2132018164, SubscriptionService(fragment, 0))
                        alertDialogBuilder.a().show()
                    }
                } else if (!(event is HomeEvent.StatusEvent)) {
                    if (event is HomeEvent.SelectLocationEvent) {
                        val location2 = event.location
                        val locationName = location2?.name
                        // A missing name, a blank name or "SmartConnect" uses the generic message
                        // instead of the named one.
                        val name = if (locationName != null && !locationName.isBlank() && location2?.name != "SmartConnect") {
                            fragment.getString(2132018041, (location2?.name ?: ""))
                        } else {
                            fragment.getString(2132018040)
                        }
                        val alertDialogBuilder2 = x3.b_2(fragment.requireContext(), 0)
                        val title2 = fragment.getString(2132018726)
                        val params2 = alertDialogBuilder2.a
                        params2.d = title2
                        params2.f = name
                        alertDialogBuilder2.g(fragment.getString(2132018863), DialogActionListener(fragment, 2, location2))
                        alertDialogBuilder2.e(fragment.getString(2132018139), DialogClickListener(fragment, location2, 1))
                        alertDialogBuilder2.a().show()
                    } else if (event is HomeEvent.DisconnectEvent) {
                        if (fragment.getConnectViewModel().getVpnStatus() == "CONNECTED") {
                            // While connected over the "Proxy" protocol only a notice is shown.
                            // Otherwise the selection is reported with "Proxy" as the target
                            // protocol before the confirm dialog.
                            if ("Proxy" == fragment.getConnectViewModel().persistenceStorage2.protocol) {
                                val alertDialogBuilder3 = x3.b_2(fragment.requireContext(), 0)
                                alertDialogBuilder3.h(2132018631)
                                val params3 = alertDialogBuilder3.a
                                params3.f = params3.a.getText(2132017488)
                                alertDialogBuilder3.g(fragment.getString(2132018164), DialogButtonListener(1))
                                alertDialogBuilder3.a().show()
                            } else {
                                val viewModel = fragment.getConnectViewModel()
                                val recentConnection = viewModel.recentConnection2
                                val connectVia2 = recentConnection.getConnectVia2()
                                val selectedInterface2 = recentConnection.getSelectedInterface2()
                                val name2 = recentConnection.getSelectedLocation()?.name ?: ""
                                val name3 = recentConnection.getConnectedLocation()?.name ?: ""
                                val selectedScreen2 = recentConnection.getSelectedScreen2()
                                val selectedProtocol2 = recentConnection.getSelectedProtocol2()
                                viewModel.analyticsReporter.reportConnectSelected(connectVia2, selectedInterface2, name2, name3, selectedScreen2, selectedProtocol2, "Proxy")
                                val alertDialogBuilder4 = x3.b_2(fragment.requireContext(), 0)
                                alertDialogBuilder4.h(2132018702)
                                alertDialogBuilder4.a.f = fragment.getString(2132017511)
                                alertDialogBuilder4.g(fragment.getString(2132017423), FragmentClickListener(7, fragment))
                                alertDialogBuilder4.e(fragment.getString(2132017826), DialogButtonListener(1))
                                alertDialogBuilder4.a().show()
                            }
                        } else if (fragment.getConnectViewModel().getVpnStatus() != "CONNECTED") {
                            val viewModel = fragment.getConnectViewModel()
                            // The location is cleared and the protocol is set to "Proxy" before
                            // the cache and filters are reset, so the broadcast follows the new
                            // state.
                            viewModel.currentLocation = null
                            viewModel.persistenceStorage2.setProtocol("Proxy")
                            val userManager = viewModel.userManager2
                            userManager.locationRepository.clearCache()
                            userManager.locationRepository.setFilteredItems(booleanArrayOf(false))
                            // A failed broadcast is only printed, and the state changes above stay
                            // in place. This includes a detached fragment whose activity is null.
                            try {
                                val intent = Intent()
                                intent.setAction("action_clear_preference")
                                w0.a_2.a(fragment.activity as Context).c(intent)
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
