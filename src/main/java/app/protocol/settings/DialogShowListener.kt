/*
 * Styles an AlertDialog's buttons once it is shown, with the styling picked by an integer mode and
 * the untyped target cast to the host that mode expects. Mode 0 sets colors, a 15sp size and
 * regular and bold fonts for a ProtocolSettingsFragment dialog. Mode 1 styles a SupportFragment
 * dialog, disables its positive button and attaches a DialogTextWatcher to the user_name field.
 * Mode 2 colors both buttons from a DashboardActivity, and any other mode, including the 3 set by
 * the LocationsFragment constructor, gives both buttons one font and color. AlertDialog.getButton
 * returns null until the dialog has been created, so these lookups wait for onShow.
 */
package app.protocol.settings

import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import app.support.SupportFragment
import com.sylevex.R
import com.sylevex.ui.dashboard.DashboardActivity
import com.sylevex.ui.locations.ui.LocationsFragment

class DialogShowListener : DialogInterface.OnShowListener {
    private var mode = 0
    /**
     * Dialog captured at construction; most branches style this one rather than the onShow
     * argument, so both are expected to be the same dialog.
     */
    private var alertDialog: AlertDialog? = null
    private var target: Any? = null

    constructor(mode: Int, dialog: AlertDialog, target: Any?) {
        this.mode = mode
        alertDialog = dialog
        this.target = target
    }

    constructor(target: LocationsFragment, dialog: AlertDialog?) {
        mode = 3
        this.target = target
        alertDialog = dialog
    }

    override fun onShow(dialog: DialogInterface) {
        when (mode) {
            0 -> {
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((target as ProtocolSettingsFragment).resources.getColor(R.color.c_text_secondary))
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((target as ProtocolSettingsFragment).resources.getColor(R.color.c_primary_color))
                val font = ResourcesCompat.getFont(
                    (target as ProtocolSettingsFragment).requireContext(),
                    R.font.global_energy_regular
                )
                val fontBold = ResourcesCompat.getFont(
                    (target as ProtocolSettingsFragment).requireContext(),
                    R.font.global_energy_bold
                )
                // The textSize setter takes scaled pixels, so 15F means 15sp.
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).textSize = 15F
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 15F
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).typeface = font
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).typeface = fontBold
            }
            1 -> {
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((target as SupportFragment?)!!.resources.getColor(R.color.c_text))
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((target as SupportFragment?)!!.resources.getColor(R.color.c_white))
                val regular = ResourcesCompat.getFont(
                    (target as SupportFragment?)!!.requireContext(),
                    R.font.global_energy_regular
                )
                val medium = ResourcesCompat.getFont(
                    (target as SupportFragment?)!!.requireContext(),
                    R.font.global_energy_medium
                )
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).typeface = regular
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).typeface = regular
                (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
                val editText = alertDialog!!.findViewById<TextView>(R.id.user_name)
                // If the layout has no user_name view, no watcher is attached and this code leaves
                // the positive button disabled.
                if (editText != null) editText.addTextChangedListener(
                    DialogTextWatcher(
                        editText, alertDialog,
                        regular, (target as SupportFragment?)!!
                    )
                )
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // setMargins takes raw pixels, so the right margin is 24px, not 24dp.
                layoutParams.setMargins(0, 0, 24, 0)
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).layoutParams = layoutParams
            }
            2 -> {
                // Mode 2 colors a button only if the dialog has it, so dialogs with a single
                // button also work here.
                if (alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
                    alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(((target as DashboardActivity).getColor(R.color.c_text)))
                }
                if (alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                    alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(((target as DashboardActivity).getColor(R.color.c_text)))
                }
            }
            else -> {
                // Reached for mode 3 and any other unmatched value; both buttons get the same
                // regular font and the c_text color from the fragment's context.
                val iranSansFont = ResourcesCompat.getFont(
                    (target as LocationsFragment).requireContext(),
                    R.font.global_energy_regular
                )
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(iranSansFont)
                alertDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    (target as LocationsFragment).requireContext().getColor(R.color.c_text)
                )
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    (target as LocationsFragment).requireContext().getColor(R.color.c_text)
                )
                alertDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(iranSansFont)
            }
        }
    }
}
