/*
 * Shows an alert built from the arguments newInstance stores. Amount, currency, title and message
 * are read back, empty ones are dropped, and the rest are joined with single spaces into one
 * message. The dialog's only button dismisses it.
 */
package com.sylevex.ui.accountdetails

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.sylevex.R

/** Tells the user the pending subscription request went through, with its amount and currency. */
class PendingCompleteDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws IllegalStateException when the fragment was created without arguments, so
        // instances should come from newInstance.
        val args = requireArguments()
        val amount = args.getString("amount", "")
        val currency = args.getString("currency", "")
        // Missing keys read as empty and drop out; for example, amount "9.99", currency "USD",
        // title "" and message "Done" give "9.99 USD Done".
        val message = listOf(amount, currency, args.getString("title", ""), args.getString("message", ""))
            .filter { it.isNotEmpty() }.joinToString(" ")
        return MaterialAlertDialogBuilder(requireContext(), 0)
            .setMessage(message)
            .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        /**
         * Every value is stored under the key onCreateDialog reads it back with.
         */
        fun newInstance(amount: String, currency: String, title: String, message: String, via: String): PendingCompleteDialog {
            val dialog = PendingCompleteDialog()
            dialog.arguments = Bundle().apply {
                putString("amount", amount)
                putString("currency", currency)
                putString("title", title)
                putString("message", message)
                putString("via", via)
            }
            return dialog
        }
    }
}
