/*
 * Styles dashboard dialogs when they appear, with caseIndex picking the dialog. Case 0 only
 * recolors both buttons. Other cases recolor both buttons, set a font on them and start with the
 * positive button disabled. They also attach an InputEnableWatcher, given the text field, dialog,
 * font and activity, and add a right margin to the positive button.
 */
package app.dashboard

import android.content.DialogInterface
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import com.sylevex.ui.dashboard.DashboardActivity

class DashboardDialogShowListener(val dialog: AlertDialog, val activity: DashboardActivity, val caseIndex: Int) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        when (caseIndex) {
            0 -> {
                val debugMode = DashboardActivity.debugMode
                // Done in onShow because the buttons exist only once the dialog has been created.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(
                        activity.getColor(2131100606)
                    )
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(
                        activity.getColor(2131100606)
                    )
            }

            else -> {
                val debugMode2 = DashboardActivity.debugMode
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(activity.resources.getColor(2131100606))
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(activity.resources.getColor(2131099887))
                // The !! throws if the font resource cannot be loaded.
                val regular: Typeface = ResourcesCompat.getFont(activity, 2131296257)!!


                ResourcesCompat.getFont(activity, 2131296256)
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(regular)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(regular)

                (di as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false

                val editText = dialog.findViewById<TextView>(2131362888)
                editText?.addTextChangedListener(
                    InputEnableWatcher(
                        editText,
                        dialog,
                        regular,
                        activity
                    )
                )

                // Replaces the button's existing layout params, so earlier params are lost. The
                // margin values are pixels, not dp.
                val layoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
                layoutParams.setMargins(0, 0, 24, 0)
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setLayoutParams(layoutParams)
            }
        }
    }
}
