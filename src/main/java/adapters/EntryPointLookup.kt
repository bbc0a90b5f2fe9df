package adapters

import android.widget.TextView
import com.sylevex.core.model.AccountDetailsRowModel
import com.sylevex.core.model.ActiveAddon

/** Binding adapters of the account details rows (row_account_details) and add-ons (row_add_on). */
object EntryPointLookup {
    /** The row's label; the expiry row shows its status instead. */
    @JvmStatic
    fun bindLabel(view: TextView, row: AccountDetailsRowModel?) {
        view.text = row?.label ?: row?.status
    }

    /** The row's value; the expiry row shows its date, with the days left when asked for. */
    @JvmStatic
    fun bindValue(view: TextView, row: AccountDetailsRowModel?) {
        val value = row?.value ?: row?.date
        view.text = if (row != null && row.showRemainingDays && row.remainingDays > 0) "$value (${row.remainingDays})" else value
    }

    /** An expired row's value is drawn disabled. */
    @JvmStatic
    fun bindValueState(view: TextView, row: AccountDetailsRowModel?) {
        view.isEnabled = row?.isExpired != true
    }

    /** The add-on's subtitle, or its status when it has none. */
    @JvmStatic
    fun bindAddon(view: TextView, addon: ActiveAddon?) {
        view.text = addon?.subTitle?.ifEmpty { addon.status } ?: ""
    }
}
