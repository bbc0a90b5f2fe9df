/*
 * Shows a fixed list of connection info rows through data binding: each bound row gets its item, a
 * shared no-action marker and a click handler that passes that item on.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ConnectionItemBinding
import com.sylevex.R
import com.sylevex.core.model.ActionType
import com.sylevex.core.model.ConnectionInfo

/** The connection's detail rows (row_connection_detail); a tap hands the row to onItemClick. */
class ConnectionInfoAdapter(
    private val context: Context,
    private val items: List<ConnectionInfo>,
    private val onItemClick: (Any) -> Unit
) : RecyclerView.Adapter<ConnectionInfoAdapter.ViewHolder>() {

    class ViewHolder(val binding: ConnectionItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.row_connection_detail, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.setConnectionInfo(item)
        /**
         * Every row gets the same ActionType.ActionNone value, whatever its item holds.
         */
        holder.binding.setActionNone(ActionType.ActionNone)
        /**
         * Applies the bindings at once, so a recycled view shows this item right away rather than
         * the previous item's values.
         */
        holder.binding.executePendingBindings()
        /**
         * The listener captures this position's item, so rebinding a recycled holder replaces it
         * with the new item.
         */
        holder.binding.root.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
