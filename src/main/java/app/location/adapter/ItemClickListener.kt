/*
 * Turns a row click into a call on one adapter's callback, choosing the adapter, the item cast and
 * the ItemType from the integer tag given at construction. The three untyped fields are cast
 * differently in each branch, so what each one holds depends on the tag the creating adapter
 * passed.
 */
package app.location.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.ItemType

/**
 * Click listener that routes to the correct parent adapter
 * and calls the matching listener based on [type].
 *
 * type mapping:
 *   0 → SectionedLocationAdapter.itemClickListener (location row)
 *   1 → LocationAdapter.clickListener              (location row)
 *   2 → CityLocationAdapter.favoriteListener       (city row)
 *   3 → LocationSearchAdapter.clickListener        (search result)
 */
class ItemClickListener(
    private val owner: Any,
    private val location: Any,
    private val holder: Any,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any tag other than 0, 1 or 2 takes the search branch.
        when (type) {
            0 -> {
                // SectionedLocationAdapter.itemClickListener
                val item  = location as AtomDataManager.Location
                // The position is read when the click happens, not when the row was bound, so it
                // follows any moves made since binding.
                val pos   = (holder as SectionedLocationAdapter.SectionLocationHolder).adapterPosition
                (owner as SectionedLocationAdapter).itemClickListener(item, pos, ItemType.Favorite)
            }
            // For this tag the roles are shifted: owner holds the ViewHolder, holder holds the
            // item and location holds the LocationAdapter, which matches how LocationAdapter
            // builds this listener.
            1 -> {
                // LocationAdapter.clickListener
                val vh      = owner as RecyclerView.ViewHolder
                val item    = holder as AtomDataManager.Location
                val pos     = vh.adapterPosition
                // View type 1 gives Recent and 2 gives Favorite; type 3, for example a row in an
                // adapter whose itemType is Section, maps to Location.
                val iType   = when (vh.getItemViewType()) {
                    1    -> ItemType.Recent
                    2    -> ItemType.Favorite
                    else -> ItemType.Location
                }
                (location as LocationAdapter<*>).clickListener(item, pos, iType)
            }
            2 -> {
                // CityLocationAdapter.favoriteListener
                val item = location as AtomDataManager.Location
                // The item's current favorite flag is passed unchanged, as it reads at click time.
                val pos  = (holder as CityLocationAdapter.CityLocationHolder).adapterPosition
                (owner as CityLocationAdapter).favoriteListener(item, item.favorite, pos)
            }
            else -> {
                // LocationSearchAdapter.clickListener
                val item = location as AtomDataManager.Location
                val pos  = (holder as RecyclerView.ViewHolder).adapterPosition
                (owner as LocationSearchAdapter).clickListener(item, pos, ItemType.Search)
            }
        }
    }
}
