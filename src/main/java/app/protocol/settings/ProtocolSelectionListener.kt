/*
 * Applies a protocol chosen in a dialog to a ProtocolSettingsFragment. Mode 0 only applies the
 * preference change. Any other mode first reports the connect selection to analytics, using the
 * recorded connection details plus the new protocol, then applies the change and reconnects
 * through the view model with the hosting ProtocolActivity.
 */
package app.protocol.settings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsReporter
import com.sylevex.ui.settings.ui.advanced.protocol.ProtocolActivity
import kotlinx.coroutines.launch

class ProtocolSelectionListener : DialogInterface.OnClickListener {

    private var mode = 0
    private var fragment: ProtocolSettingsFragment? = null
    private var protocol: String = ""

    constructor(
        fragment: ProtocolSettingsFragment?,
        protocol: String?,
        mode: Int
    ) {
        this.mode = mode
        this.fragment = fragment
        // A null protocol is stored as an empty string, so applyPreferenceChange and keyToProtocol
        // always receive a non-null key.
        this.protocol = protocol ?: ""
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> fragment!!.applyPreferenceChange(protocol)
            else -> {
                val viewModel = fragment!!.viewModel!!
                val newProtocol = ProtocolSettingsFragment.keyToProtocol(protocol)
                val connection = viewModel.recentConnection
                // The report is sent before the change is applied, pairing the recorded
                // selectedProtocol with newProtocol.
                AnalyticsReporter.reportConnectSelected(
                    connection.connectVia,
                    connection.selectedInterface,
                    connection.selectedLocation?.name ?: "",
                    connection.connectedLocation?.name ?: "",
                    connection.selectedScreen,
                    connection.selectedProtocol,
                    newProtocol
                )
                fragment!!.applyPreferenceChange(protocol)
                val reconnectViewModel = fragment!!.viewModel!!
                val activity = fragment!!.activity as ProtocolActivity
                // The reconnect runs in the view model's scope, so its lifetime follows the view
                // model rather than the dialog.
                reconnectViewModel.viewModelScope.launch {
                    reconnectViewModel.reconnect(activity)
                }
            }
        }
    }
}
