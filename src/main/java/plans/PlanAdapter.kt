/*
 * Each plan in the list becomes one data-bound card, built from the row_purchase_plan layout. The
 * activity's inflater builds the binding in onCreateViewHolder. onBindViewHolder then gives that
 * binding the plan at the row's position. A tap on the card passes that same plan to the onClick
 * callback.
 */
package plans

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlanCardBindingBase
import com.sylevex.R
import com.sylevex.core.model.StorePlan

/** The purchase screen's plan cards (row_purchase_plan); a tap on a card hands its plan to onClick. */
class PlanAdapter(
    private val activity: Activity,
    private val plans: ArrayList<StorePlan>,
    private val onClick: (StorePlan) -> Unit
) : RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {

    class PlanViewHolder(val binding: PlanCardBindingBase) : RecyclerView.ViewHolder(binding.root)

    /**
     * The false flag leaves attaching to the RecyclerView, which adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder =
        PlanViewHolder(DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.row_purchase_plan, parent, false))

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        val plan = plans[position]
        holder.binding.setPlan(plan)
        /**
         * The binding runs now, so a recycled card shows the new plan at once rather than its
         * previous one.
         */
        holder.binding.executePendingBindings()
        /**
         * The listener is replaced on every bind, so a recycled card reports the plan it now
         * shows.
         */
        holder.binding.root.setOnClickListener { onClick(plan) }
    }

    override fun getItemCount() = plans.size
}
