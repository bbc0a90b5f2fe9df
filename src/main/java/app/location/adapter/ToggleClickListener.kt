/*
 * Dispatches a click on a favorite toggle or list row to one of four adapters' callbacks, chosen
 * by the integer tag given at construction. Like ItemClickListener, it casts owner and location
 * differently in each branch, and it reads the adapter position from holder when the click
 * happens, so the reported position follows any moves since binding.
 */
package app.location.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.ItemType

/**
 * Click listener that dispatches on [type].
 *
 * type mapping:
 *   0 → ProxyLocationAdapter.favoriteListener
 *   1 → LocationAdapter.favoriteListener  (uses holder as LocationViewHolder)
 *   2 → CityLocationAdapter.itemClickListener
 *   3 → LocationListAdapter.itemClickListener
 */
class ToggleClickListener(
    private val owner: Any,
    private val location: Any,
    private val holder: RecyclerView.ViewHolder,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            // Here owner is the ProxyLocationHolder and the location field holds the
            // ProxyLocationAdapter. The flag passed is always true.
            0 -> {
                // ProxyLocationAdapter.favoriteListener
                val location = (owner as ProxyLocationAdapter.ProxyLocationHolder).location as AtomDataManager.Location
                (this.location as ProxyLocationAdapter).favoriteListener(
                    location, true,
                    (holder as ProxyLocationAdapter.ProxyLocationHolder).adapterPosition
                )
            }
            // The item comes from the holder's item field, which bindLocation sets. The flag is
            // negated, so a favorite location is reported as false.
            1 -> {
                // LocationAdapter.favoriteListener
                val item = (owner as LocationAdapter.LocationViewHolder).item as AtomDataManager.Location
                (location as LocationAdapter<*>).favoriteListener(item, !item.favorite, holder.adapterPosition)
            }
            // Reports a plain location selection, using ItemType.Location.
            2 -> {
                // CityLocationAdapter
                val location = location as AtomDataManager.Location
                (owner as CityLocationAdapter).itemClickListener(
                    location,
                    (holder as CityLocationAdapter.CityLocationHolder).adapterPosition,
                    ItemType.Location
                )
            }
            else -> {
                // LocationListAdapter.itemClickListener
                val item = location as AtomDataManager.Location
                (owner as LocationListAdapter).itemClickListener(
                    item,
                    (holder as LocationListAdapter.LocationViewHolder).adapterPosition,
                    ItemType.Recent
                )
            }
        }
    }
}
