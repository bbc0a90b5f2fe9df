/*
 * Checks a port typed into a dialog against a minimum and maximum held in Ref.IntRef boxes, which
 * are read at click time, so bound changes made after construction still apply. An empty or
 * out-of-range value sets an error on the TextInputLayout and leaves the dialog open. A valid
 * value shows a snackbar, stores the port via updateMultiportRange, dismisses the dialog and, when
 * the VPN is connected, offers a reconnect.
 */
package app.protocol.settings

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.sylevex.R
import kotlin.jvm.internal.Ref

class RangeValidatingClickListener(
    private val input: TextView?,
    private val minValue: Ref.IntRef,
    private val maxValue: Ref.IntRef,
    private val fragment: ProtocolSettingsFragment?,
    private val dialog: DialogInterface?,
    private val layout: TextInputLayout?
) : View.OnClickListener {
    override fun onClick(v: View) {
        val value = input?.text.toString()
        if (value.isNotEmpty()) {
            val portValue = value.toInt()
            // Bounds are inclusive: with min 10 and max 20, the value 20 passes and 21 shows the
            // error.
            if (portValue < minValue.element || portValue > maxValue.element) {
                layout?.error = fragment!!.getString(R.string.port_range_exceed)
            }
            else {
                val activity: Activity = fragment!!.requireActivity()
                val rootView: View = activity.requireViewById(android.R.id.content)
                val snackbar = Snackbar.make(
                    rootView,
                    fragment.getString(
                        R.string.port_updated,
                        value,
                        fragment.viewModel!!.storage.protocol
                    ),
                    Snackbar.LENGTH_SHORT
                )
                snackbar.show()
                fragment.updateMultiportRange(value, null)
                (dialog as AlertDialog?)!!.dismiss()
                // The reconnect dialog receives the key form of the stored protocol, converted by
                // protocolToKey.
                if (fragment.viewModel!!.device.getCurrentVpnStatus() == "CONNECTED") {
                    fragment.showReconnectDialog(
                        ProtocolSettingsFragment.protocolToKey(
                            fragment.viewModel!!.storage.protocol
                        )
                    )
                }
            }
        } else {
            layout?.error = fragment!!.getString(R.string.port_range_exceed)
        }
    }
}
