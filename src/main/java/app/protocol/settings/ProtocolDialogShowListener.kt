/*
 * Sets up the custom-port dialog once it is shown, because its views and buttons can only be
 * looked up then. The port field accepts digits only, stays on one line, holds at most 6
 * characters and starts with the port stored for the current protocol. The layout hint shows the
 * view model's multiport port. A text watcher and a range-checking click handler on the positive
 * button share the field, layout, dialog and fragment, and the handler also gets both IntRefs.
 */
package app.protocol.settings

import kotlin.jvm.internal.Ref
import android.content.DialogInterface
import android.text.InputFilter
import android.text.InputType
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.sylevex.R

class ProtocolDialogShowListener(
    private val dialog: AlertDialog,
    private val fragment: ProtocolSettingsFragment,
    private val primaryAction: Ref.IntRef,
    private val secondaryAction: Ref.IntRef
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        // Numeric, single-line port field limited to 6 characters
        val input = dialog.findViewById<TextView>(R.id.customPortInput)
        input?.inputType = InputType.TYPE_CLASS_NUMBER
        input?.maxLines = 1
        input?.setSingleLine()
        input?.filters = arrayOf(
            InputFilter.LengthFilter(6)
        )
        // Falls back to an empty field when no port is stored for the current protocol.
        input?.setText(
        fragment.viewModel.persistenceStorage.getProtocolFor(fragment.viewModel.persistenceStorage.getProtocol()) ?: ""
        )
        var layout = (di as AlertDialog).findViewById<TextInputLayout>(R.id.customPortLayout)

        // getMultiportPort returns an empty string when no range is known, so the hint is then
        // formatted with "".
        layout?.hint = fragment.getString(R.string.multiport_hint, fragment.viewModel.getMultiportPort())

        input?.addTextChangedListener(
            DialogTextWatcher(layout, input, dialog, fragment)
        )
        (di as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            RangeValidatingClickListener(
                input,
                primaryAction,
                secondaryAction,
                fragment,
                di,
                layout
            )
        )

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            fragment.requireContext().getColor(R.color.colorProtocol)
        )
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            fragment.requireContext().getColor(R.color.colorProtocol)
        )
    }
}
