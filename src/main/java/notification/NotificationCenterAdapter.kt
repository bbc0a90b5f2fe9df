/*
 * Shows the notification list in RecyclerView rows inflated from item_notification, one row per
 * entry in items. Each row shows a title and body and reports taps through the onClick callback
 * given at construction.
 */
package notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylevex.R
import com.sylevex.core.model.NotificationData

/** The notification centre's rows: each shows a notification's title and body and hands it to [onClick] when tapped. */
class NotificationCenterAdapter(private val onClick: (NotificationData) -> Unit) :
    RecyclerView.Adapter<NotificationCenterAdapter.ViewHolder>() {
    /**
     * Read by getItemCount and onBindViewHolder; assigning a new list does not notify the adapter
     * by itself.
     */
    var items: List<NotificationData> = emptyList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.notification_title)!!
        val body: TextView = view.findViewById<TextView>(R.id.notification_body)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val notification = items[position]
        holder.title.text = notification.title
        holder.body.text = notification.body
        // The listener is set again on every bind, so a recycled row reports the notification it
        // now shows.
        holder.itemView.setOnClickListener { onClick(notification) }
    }

    override fun getItemCount() = items.size
}
