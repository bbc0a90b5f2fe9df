/*
 * Handles button clicks for two dashboard dialogs, chosen by caseIndex. Case 0 reads the feedback
 * text from the dialog and hides the keyboard. It then swaps the dialog for a non-cancelable
 * loading dialog stored in activity.alertDialog2, and launches feedback ticket creation on the
 * connection view model's IO dispatcher. Any other index logs the user out.
 */
package app.dashboard

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.launch
import com.sylevex.ui.dashboard.DashboardActivity

class DashboardDialogClickListener2(val activity: DashboardActivity, val caseIndex: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (caseIndex) {
            0 -> {
                val debugMode = DashboardActivity.debugMode
                // Requires the dialog to be an AlertDialog. If the text view is missing, the
                // feedback becomes the text null rather than an error.
                val textView = (dialog as AlertDialog).findViewById<TextView>(2131362888)
                val feedback = textView?.text.toString()
                (this@DashboardDialogClickListener2.activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    (activity.currentFocus ?: View(activity)).windowToken,
                    0
                )
                val stateFlowProvider = activity.connectionViewModel
                // The feedback text was already read above, so dismissing the input dialog here
                // loses nothing.
                activity.dismissDialog()
                val loadingDialog = MaterialAlertDialogBuilder(activity, 0)
                    .setView(2131558616)
                    .setCancelable(false)
                    .create()
                activity.alertDialog2 = loadingDialog
                loadingDialog.show()
                val reviewRequiredProvider2 = stateFlowProvider
                // Runs in viewModelScope, so the ticket work is cancelled with the view model, not
                // with this dialog or listener.
                reviewRequiredProvider2.viewModelScope.launch(reviewRequiredProvider2.dispatcherProvider.io) {
                    CreateFeedbackTicket(reviewRequiredProvider2, feedback)()
                }
            }

            else -> {
                this@DashboardDialogClickListener2.activity.logout()
            }
        }
    }
}
