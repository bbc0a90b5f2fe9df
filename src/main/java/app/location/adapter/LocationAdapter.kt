/*
 * Shows a mixed list of section headers and location rows in a RecyclerView, choosing the view
 * type from each item's class and the adapter's single itemType. onCreateViewHolder builds a
 * holder for that type, and onBindViewHolder fills it through bindLocation before adding per-type
 * tweaks. Clicks are wired to ItemClickListener, RowClickListener and ToggleClickListener. These
 * report back through clickListener and favoriteListener with the adapter position.
 */
package app.location.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sylevex.R
import app.databinding.DashboardLayoutBinding
import app.locations.LocationActionHandler
import app.ui.callbacks.FragmentActionLambda
import app.util.gone
import app.util.visible
import app.util.visibleIf
import com.sylevex.core.atom.bpc.AtomDataManager
import com.sylevex.core.data.inventory.ItemType

/**
 * items holds Strings for section rows and AtomDataManager.Location for all other rows. String
 * items are section rows; every other row gets one view type, chosen by itemType.
 */
class LocationAdapter<T : Any>(
    private val context: FragmentActivity?,
    private val itemType: ItemType,
    private val items: ArrayList<T>,
    val clickListener: FragmentActionLambda,
    val favoriteListener: LocationActionHandler,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * String items get the section type; every other item gets the type chosen by itemType.
     */
    override fun getItemViewType(position: Int): Int = if (items[position] is String) 0 else when (itemType) {
        // Section and any unlisted itemType both give 3, so all location rows in one adapter share
        // one type; with itemType Recent, items ["Europe", loc] give types 0 and 1.
        ItemType.Section                               -> 3
        ItemType.Recent                                -> 1
        ItemType.Favorite                              -> 2
        else                                           -> 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder.itemViewType) {
            0    -> (holder as SectionViewHolder).label.text = item as String
            // Recent rows hide the divider that carries the favorite toggle, and also hide the
            // country card.
            1    -> bindLocation(holder, item).also { vh ->
                vh.binding.divider.gone()
                vh.binding.cardView.gone()
            }
            // Favorite rows rerun the star icon and background already set in bindLocation, then
            // rewire the divider.
            2    -> bindLocation(holder, item).also { vh ->
                vh.binding.divider.visible()
                vh.binding.container.setBackgroundResource(R.drawable.toggle_click_effect_off)
                vh.binding.cardView.gone()
                val loc = vh.item as AtomDataManager.Location
                val icon = if (loc.favorite) R.drawable.ic_rounded_horizontal_star_filled
                           else              R.drawable.ic_rounded_horizontal_star_border_new
                vh.binding.iconView.setImageDrawable(vh.binding.divider.context.getDrawable(icon))
                // This replaces the RowClickListener that bindLocation put on the divider, so a
                // click on a favorite row calls favoriteListener with the negated flag.
                vh.binding.divider.setOnClickListener(ToggleClickListener(vh, this, holder, 1))
            }
            3    -> bindLocation(holder, item)
        }

        // Section rows get no row click listener.
        if (holder.itemViewType != 0) {
            // The argument order (holder, adapter, item) matches the tag 1 branch of
            // ItemClickListener.
            holder.itemView.setOnClickListener(ItemClickListener(holder, this, item, 1))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DashboardLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return when (viewType) {
            0 -> SectionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_location_section, parent, false)
            )
            1 -> RecentViewHolder(binding)
            2 -> FavoriteViewHolder(binding)
            else -> LocationViewHolder(binding)
        }
    }

    private fun bindLocation(holder: RecyclerView.ViewHolder, item: Any): LocationViewHolder {
        val location = item as AtomDataManager.Location
        val vh = holder as LocationViewHolder
        val binding = vh.binding

        binding.primaryLabel.text = location.displayNameLocationScreen

        // The icon is looked up by name from the location code; code "US" looks for ic_rounded_us.
        // getIdentifier returns 0 when nothing matches, and takeIf turns that into null.
        val resId: Int? = if (context != null) {
            try {
                context.resources?.getIdentifier(
                    "ic_rounded_${location.code.lowercase()}", "drawable", context.packageName
                )?.takeIf { it != 0 }
            } catch (e: Exception) {
                e.printStackTrace()
                R.drawable.ic_rounded_auto_fit
            }
        } else {
            null
        }

        // A null id, which happens when there is no context or no matching drawable, falls back to
        // the auto-fit icon.
        binding.logoView.setBackgroundResource(resId ?: R.drawable.ic_rounded_auto_fit)

        itemType.let {
            // The country card is visible only when the location is a Country.
            binding.cardView.visibleIf(location.locationType is AtomDataManager.LocationType.Country)
        }

        binding.footerLabel.visibleIf(location.ping)
        binding.tertiaryLabel.visibleIf(location.isP2pEnabled)
        binding.secondaryLabel.visibleIf(location.isQuantumResistant)

        // A latency of 0 or Int.MAX_VALUE counts as not measured and shows the refresh label; 42
        // is formatted into the ping string. With a null context the text becomes null.
        binding.footerLabel.text = if (location.latency == Int.MAX_VALUE || location.latency == 0)
            context?.getString(R.string.dashboard_label_refresh)
        else
            context?.getString(R.string.location_screen_ping_formatted_value, location.latency)

        binding.cardView.setOnClickListener(LocationClickListener(location, 0))

        // The star reflects the favorite flag as it reads at bind time.
        val icon = if (location.favorite) R.drawable.ic_rounded_horizontal_star_filled
                   else              R.drawable.ic_rounded_horizontal_star_border_new
        binding.iconView.setImageDrawable(binding.divider.context.getDrawable(icon))
        binding.container.setBackgroundResource(R.drawable.toggle_click_effect_off)
        // For view type 2 this listener is later replaced by a ToggleClickListener in
        // onBindViewHolder.
        binding.divider.setOnClickListener(RowClickListener(vh, this, holder, item, 0))

        // The bound location is stored so that ToggleClickListener can read it from the holder
        // when a click happens.
        vh.item = location
        // Applies pending binding changes at once, so the row is complete before RecyclerView lays
        // it out.
        binding.executePendingBindings()
        return vh
    }

    class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The non-null assertion throws if the section layout lacks this id.
         */
        val label: TextView = view.findViewById<TextView>(R.id.txt_section_label)!!
    }

    open class LocationViewHolder(val binding: DashboardLayoutBinding) :
        RecyclerView.ViewHolder(binding.root) {
        var item: Any? = null
    }

    /**
     * These subclasses only mark the view type; bindLocation casts all three as
     * LocationViewHolder.
     */
    class FavoriteViewHolder(binding: DashboardLayoutBinding) : LocationViewHolder(binding)
    class RecentViewHolder(binding: DashboardLayoutBinding) : LocationViewHolder(binding)
}
