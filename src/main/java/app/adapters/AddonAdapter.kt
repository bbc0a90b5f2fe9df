/*
 * Lists active add-ons as data-bound cards in a RecyclerView and reports each tap by passing the
 * tapped add-on to the caller's callback.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AddonItemBinding
import com.sylevex.R
import com.sylevex.core.model.ActiveAddon

/** The add-on cards (row_add_on); a tap hands the add-on to onAddonClick. */
class AddonAdapter(
    val addons: List<ActiveAddon>,
    val onAddonClick: (ActiveAddon) -> Unit
) : RecyclerView.Adapter<AddonAdapter.AddonHolder>() {

    class AddonHolder(val binding: AddonItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddonHolder =
        AddonHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.row_add_on, parent, false))

    override fun onBindViewHolder(holder: AddonHolder, position: Int) {
        val addon = addons[position]
        holder.binding.setAddon(addon)
        /**
         * Applies the binding at once, so a recycled card shows this add-on in the current frame.
         */
        holder.binding.executePendingBindings()
        /**
         * Each bind replaces the listener, so a recycled card reports the add-on now at its
         * position.
         */
        holder.binding.root.setOnClickListener { onAddonClick(addon) }
    }

    override fun getItemCount(): Int = addons.size
}
