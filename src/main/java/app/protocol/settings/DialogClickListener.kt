/*
 * Handles a dialog button press in one of two ways, chosen by an integer mode set at construction.
 * Mode 0 moves a ProtocolSettingsFragment from automatic to manual protocol selection and
 * refreshes its multiport state based on the VPN status. Mode 1 hides the keyboard in a
 * SupportFragment, posts a delayed action, and creates a ticket from the dialog's user_name text
 * on the support view model's IO dispatcher. The target is stored untyped and cast in onClick, so
 * its type must match the mode.
 */
package app.protocol.settings

import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import app.common.DelayedAction
import app.login2.LoginBindingFragment
import app.support.SupportFragment
import app.auth.AppUtils
import app.util.openUrl
import app.util.hideKeyboard
import com.sylevex.R
import com.sylevex.core.data.analytics.Screen
import com.sylevex.ui.auth.AuthActivity
import com.sylevex.ui.auth.faLogin.FALoginFragment
import com.sylevex.ui.dashboard.DashboardActivity
import kotlinx.coroutines.launch

class DialogClickListener : DialogInterface.OnClickListener {
    private var mode = 0
    private var target: Any? = null

    constructor(
        mode: Int,
        target: Any?
    ) {
        this.mode = mode
        this.target = target
    }

    constructor(
        fragment: ProtocolSettingsFragment,
        activity: FragmentActivity
    ) {
        this.mode = 0
        this.target = fragment
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                val f = target as ProtocolSettingsFragment
                f.protocolCategory?.isVisible = true
                f.isAutomatic = false
                f.setAutomaticProtocol(false)
                // When connected, the port from the view model drives both the multiport display
                // and the checkboxes; otherwise the display falls back to "UDP" and the checkboxes
                // are not touched.
                if (f.viewModel!!.device.getCurrentVpnStatus() == "CONNECTED") {
                    f.refreshMultiport(f.viewModel!!.getMultiportPort())
                    f.updateProtocolCheckboxes(f.viewModel!!.getMultiportPort())
                } else {
                    f.refreshMultiport("UDP")
                }
            }
            1 -> {
                val fragment = target as SupportFragment
                hideKeyboard(fragment)
                val runnable = DelayedAction(5, fragment)
                val handler = Handler()
                // The action runs 30 ms after the click, on the current thread's looper.
                handler.postDelayed(runnable, 30)
                val ad = (dialog as AlertDialog)
                val edit = ad.findViewById<TextView>(R.id.user_name)
                val supportViewModel = fragment.supportViewModel
                val ticketText = edit?.text.toString()
                // Fails if the fragment is no longer attached
                fragment.requireContext()
                // The text is read before the launch, so the coroutine uses only the captured
                // string and the view model, never the dialog's views.
                supportViewModel.viewModelScope.launch(supportViewModel.dispatcherProvider.io) {
                    app.support.CreateTicketCoroutine(supportViewModel, ticketText).invokeSuspend()
                }
            }
        }
    }
}
