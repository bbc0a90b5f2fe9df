/*
 * Adapts a replaceable account list to a ListView of single-choice rows: each row shows the
 * username, and its check mark follows the account's checked flag.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import com.sylevex.core.model.UserResponse

/** The account picker's list: one checkable row per VPN account, checked as the account says. */
class VpnAccountAdapter(
    private val context: Context,
    @JvmField var accounts: ArrayList<UserResponse.VpnAccount>
) : BaseAdapter() {

    override fun getCount(): Int = accounts.size

    override fun getItem(position: Int): Any = accounts[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is; otherwise the platform single-choice layout is
        // inflated, and its root is a CheckedTextView, which the cast below relies on.
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        val account = accounts[position]
        (view as CheckedTextView).text = account.username
        view.isChecked = account.checked
        return view
    }
}
