/*
 * Binds account detail rows into a RecyclerView: each row's root gets a ClickListener built from
 * the row, kind 1 and this adapter, and its action button calls onActionClick with the row.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AccountDetailsRowBinding
import app.ui.listeners.ClickListener
import com.sylevex.R
import com.sylevex.core.model.AccountDetailsRowModel

/** The account details rows (row_account_details); a clickable row or its button runs onActionClick. */
class RowAdapter(
    val rows: List<AccountDetailsRowModel>,
    val onActionClick: (AccountDetailsRowModel) -> Unit
) : RecyclerView.Adapter<RowAdapter.RowHolder>() {

    class RowHolder(val binding: AccountDetailsRowBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_account_details, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.binding.bindRowModel(row)
        /**
         * Applies the binding now, so a recycled row shows this model at once.
         */
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener(ClickListener(row, 1, this))
        /**
         * The button's lambda captures this row, so a recycled holder's button reports the row
         * last bound to it.
         */
        holder.binding.actionButton.setOnClickListener { onActionClick(row) }
    }

    override fun getItemCount(): Int = rows.size
}
