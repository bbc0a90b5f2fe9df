/*
 * Routes a RecyclerView row click to a callback chosen by kind. Kind 0 reports a selected app to
 * its SelectedAppsSection with true as the second argument, 1 reports a proxy location as a
 * Favorite item, and any other kind reports a header location as Recent. owner, target and item
 * are cast separately in each branch, so mismatched types throw ClassCastException.
 */
package app.ui.click

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.location.adapter.LocationHeaderAdapter
import app.location.adapter.ProxyLocationAdapter
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.ItemType
import com.sylevex.core.model.AppInfo

class ItemClickListener(
    val owner: Any,          // view holder or adapter
    val target: Any,         // section or clicked location
    val item: RecyclerView.ViewHolder,
    val kind: Int          // 0, 1, or anything else
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val appHolder = owner as SelectedAppsSection.AppViewHolder
                val appInfo = appHolder.appInfo as AppInfo
                val section = target as SelectedAppsSection
                val holder = item as SelectedAppsSection.AppViewHolder
                // adapterPosition is read at click time, so it gives the row's current place, or
                // RecyclerView.NO_POSITION (-1) when the adapter no longer has a position for the
                // holder.
                section.onAppClick.invoke(appInfo, true, holder.adapterPosition)
            }

            1 -> {
                val adapter = owner as ProxyLocationAdapter
                val location = target as AtomDataManager.Location
                val holder = item as ProxyLocationAdapter.ProxyLocationHolder
                adapter.itemClickListener.invoke(location, holder.adapterPosition, ItemType.Favorite)
            }

            else -> {
                val adapter = owner as LocationHeaderAdapter
                val location = target as AtomDataManager.Location
                val holder = item as LocationHeaderAdapter.LocationViewHolder
                adapter.itemClickListener.invoke(location, holder.adapterPosition, ItemType.Recent)
            }
        }
    }
}
