package adapters

import android.view.View
import android.widget.TextView
import com.sylevex.core.model.StorePlan

/** Binding adapters of the plan cards (row_purchase_plan): texts from the plan, and its exclusive and selected states. */
object PlanBindingAdapters {
    /** Marks an exclusive plan's views (activated). */
    @JvmStatic
    fun bindPlan(view: View, plan: StorePlan?) {
        view.isActivated = plan?.isExclusive == 1
    }

    /** Marks the views of the plan the user picked (selected). */
    @JvmStatic
    fun applyPlanStyle(view: View, plan: StorePlan?) {
        view.isSelected = plan?.isSelected == true
    }

    @JvmStatic
    fun bindTitle(view: TextView, plan: StorePlan?) {
        view.text = plan?.name
    }

    @JvmStatic
    fun bindPrice(view: TextView, plan: StorePlan?) {
        view.text = plan?.discountedPrice
    }

    @JvmStatic
    fun bindName(view: TextView, plan: StorePlan?) {
        view.text = plan?.subscriptionName
    }

    @JvmStatic
    fun bindAccent(view: View, plan: StorePlan?) = bindPlan(view, plan)

    @JvmStatic
    fun bindState(view: View, plan: StorePlan?) = applyPlanStyle(view, plan)
}
