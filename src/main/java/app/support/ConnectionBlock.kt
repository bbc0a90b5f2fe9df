package app.support

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.sylevex.R

/**
 * Colours the login-required notice's dismiss button once the dialog is shown, since AlertDialog
 * creates its buttons only then. mode is the caller's branch number; the notice is the only one.
 */
class ConnectionBlock(
    private val dialog: AlertDialog,
    private val fragment: androidx.fragment.app.Fragment,
    private val mode: Int
) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL)?.setTextColor(fragment.requireContext().getColor(R.color.c_text))
    }
}
