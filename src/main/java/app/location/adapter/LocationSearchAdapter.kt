/*
 * Shows a searchable list of locations in a RecyclerView. The search uses a Filter that matches
 * top-level locations and their child locations against a query. performFiltering builds the match
 * list, and publishResults swaps it into filteredLocations, reports whether it is empty, and
 * rebinds every row. Each row reuses LocationAdapter's LocationViewHolder and layout and reports
 * clicks through ItemClickListener tag 3 to clickListener with ItemType.Search.
 */
package app.location.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sylevex.R
import app.databinding.DashboardLayoutBinding
import app.details.DetailsClickListener
import app.ui.callbacks.FragmentActionHandler
import app.util.gone
import app.util.toggleVisibility
import app.util.visibleIf
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.ItemType

class LocationSearchAdapter(
    private val context: FragmentActivity?,
    private val itemType: ItemType,
    private val allLocations: ArrayList<AtomDataManager.Location>,
    val clickListener: FragmentActionHandler,
    private val filterListener: (Boolean, String) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * This starts as the same list object as allLocations, and an empty query sets it back to that
     * object.
     */
    private var filteredLocations = allLocations

    override fun getItemCount() = filteredLocations.size

    /**
     * One view type only, so every holder is a LocationViewHolder.
     */
    override fun getItemViewType(position: Int) = 3

    override fun getFilter(): Filter = LocationFilter()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // When this throws, the recycled row keeps its previous content and click listener.
            val item = filteredLocations[position]
            bindLocation(holder, item)
            // Tag 3 routes to the search branch of ItemClickListener.
            holder.itemView.setOnClickListener(ItemClickListener(this, item, holder, 3))
        } catch (e: Exception) {
            // binding failures are ignored
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LocationAdapter.LocationViewHolder(
            DashboardLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    private fun bindLocation(holder: RecyclerView.ViewHolder, item: Any) {
        val v = item as AtomDataManager.Location
        val vh = holder as LocationAdapter.LocationViewHolder
        val binding = vh.binding

        binding.secondaryCard.setNextFocusRightId(R.id.layout_top_section)
        binding.cardView.setNextFocusLeftId(R.id.grid)
        binding.container.setBackgroundResource(R.drawable.click_dialog_rectangle)
        binding.container.background = null
        binding.primaryLabel.text = v.displayName

        // The icon is looked up by name from the code, with auto-fit used when there is no
        // context, no match, or the lookup throws.
        val resId: Int? = if (context != null) {
            try {
                context.resources?.getIdentifier(
                    "ic_rounded_${v.code.lowercase()}", "drawable", context.packageName
                )?.takeIf { it != 0 }
            } catch (e: Exception) {
                e.printStackTrace()
                R.drawable.ic_rounded_auto_fit
            }
        } else {
            null
        }

        binding.logoView.setBackgroundResource(resId ?: R.drawable.ic_rounded_auto_fit)
        binding.divider.gone()

        itemType.let {
            binding.cardView.toggleVisibility(v.locationType is AtomDataManager.LocationType.Country)
            binding.container.background = null
        }

        binding.tertiaryLabel.visibleIf(v.isP2pEnabled)

        // Locations without cities hide the card; the others open details through
        // DetailsClickListener tag 3.
        if (!v.isCitiesAvailable) {
            binding.cardView.visibleIf(false)
        } else {
            binding.cardView.setOnClickListener(DetailsClickListener(3, item))
        }

        vh.item = v
        binding.executePendingBindings()
    }

    private inner class LocationFilter : Filter() {
        /**
         * Android runs this off the main thread. The matching ignores case. A parent matches on
         * displayName or code, and a child matches on displayName only. Children are checked even
         * when the parent matches, so the query "par" on France with child Paris adds only Paris,
         * but "fr" adds France alone.
         */
        override fun performFiltering(charSequence: CharSequence): FilterResults {
            val query = charSequence.toString()
            val filtered = if (query.isEmpty()) {
                allLocations
            } else {
                val result = ArrayList<AtomDataManager.Location>()
                for (location in allLocations) {
                    if (location.displayName.lowercase().contains(query.lowercase()) ||
                        location.code.lowercase().contains(query.lowercase())
                    ) result += location

                    location.locations.forEach { child ->
                        if (child.displayName.lowercase().contains(query.lowercase()))
                            result += child
                    }
                }
                result
            }
            // Only values is set; count is left at its default.
            return FilterResults().apply { values = filtered }
        }

        /**
         * Runs on the main thread, so filteredLocations is only replaced there.
         */
        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            filteredLocations = filterResults.values as ArrayList<AtomDataManager.Location>
            // The listener gets true when nothing matched, along with the query text.
            filterListener(filteredLocations.isEmpty(), charSequence.toString())
            // The whole list is rebound, because the old and new lists are not compared.
            notifyDataSetChanged()
        }
    }
}
