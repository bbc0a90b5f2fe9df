/*
 * Binds one StorePlan to a plan card layout whose views are collected into a nine-slot array, with
 * six passed to the base class and one kept here. Setting the plan or invalidating marks bits in
 * mDirtyFlags under synchronized(this) and requests a rebind. executeBindings then takes and
 * clears those bits and, if either is set, computes the discount text, exclusive flag and label
 * visibility. It pushes these values through PlanBindingAdapters and ViewUtils, and finally builds
 * a spannable price label with the regular price struck through and recoloured.
 */
package app.databinding

import adapters.PlanBindingAdapters
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ThemeUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.sylevex.BR
import com.sylevex.R
import com.google.android.material.card.MaterialCardView
import com.sylevex.core.model.StorePlan
import views.ViewUtils

class StorePlanItemBinding2 private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : PlanCardBindingBase(
    bindingComponent, view,
    bindings[1] as MaterialCardView,
    bindings[2] as TextView,
    bindings[5] as TextView,
    bindings[4] as TextView,
    bindings[6] as TextView,
    bindings[7] as TextView
) {

    // 0x1: plan changed, 0x2: full rebind pending
    @JvmField
    var mDirtyFlags: Long = -1L

    /**
     * Taken from binding slot 3 rather than passed to the base, and shown only when the plan's
     * isExclusive equals 1.
     */
    @JvmField
    val exclusiveCard: MaterialCardView

    /**
     * Slot 8 is filled through sViewsWithIds, keyed by R.id.title.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) :
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, sViewsWithIds))

    /**
     * Setting 0x2 and requesting a rebind makes the first executeBindings bind every view, with a
     * null plan if none has been set yet.
     */
    init {
        (bindings[0] as ConstraintLayout).tag = null
        exclusiveCard = bindings[3] as MaterialCardView
        exclusiveCard.tag = null
        cardView.tag = null
        badgeView.tag = null
        titleView.tag = null
        priceView.tag = null
        discountView.tag = null
        labelView.tag = null
        setRootTag(view)
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Replaces the flags with 0x2; executeBindings tests 0x3, so this still forces a full bind.
     */
    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Only BR.plan is accepted; any other id returns false, and a non-StorePlan value fails the
     * cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (BR.plan == variableId) {
            setPlan(variable as StorePlan?)
            return true
        }
        return false
    }

    /**
     * No observable fields are registered, so field changes never mark this binding dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * OR adds 0x1 without discarding a pending 0x2.
     */
    override fun setPlan(plan: StorePlan?) {
        this.mPlan = plan
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyChange()
        requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Copying and clearing under the lock means a setPlan arriving mid-bind sets fresh bits
        // and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val plan = mPlan
        var planDiscountPercentage: String? = null
        var isExclusive = false
        var periodVisibility = 0
        var discountVisible = false
        if ((dirtyFlags and 0x3L) != 0L) {
            var planIsExclusive = 0
            var planDiscountPrice: String? = null
            var planIntroductoryPrice: String? = null
            if (plan != null) {
                planDiscountPercentage = plan.discountPercentage
                planIsExclusive = plan.isExclusive
                planDiscountPrice = plan.discount
                planIntroductoryPrice = plan.introductoryPrice
            }

            // The percentage is the single format argument; a null plan passes null.
            planDiscountPercentage = String.format(discountView.resources.getString(2132017545), planDiscountPercentage)
            // Only exactly 1 counts as exclusive; 0 or 2 hide the card.
            isExclusive = planIsExclusive == 1
            // Empty means null or "", which hides the label; for example, "1.99" shows it.
            val empty = TextUtils.isEmpty(planIntroductoryPrice)
            dirtyFlags = dirtyFlags or if (empty) 0x8L else 0x4L
            periodVisibility = if (empty) View.GONE else View.VISIBLE
            // a missing discount counts as shown
            discountVisible = planDiscountPrice != "0"
        }
        if ((dirtyFlags and 0x3L) != 0L) {
            PlanBindingAdapters.bindAccent(exclusiveCard, plan)
            ViewUtils.setVisible(exclusiveCard, isExclusive)
            PlanBindingAdapters.bindState(cardView, plan)
            PlanBindingAdapters.bindName(badgeView, plan)
            PlanBindingAdapters.bindState(badgeView, plan)
            PlanBindingAdapters.bindTitle(titleView, plan)
            PlanBindingAdapters.bindState(titleView, plan)
            PlanBindingAdapters.bindAccent(priceView, plan)
            TextViewBindingAdapter.setText(discountView, planDiscountPercentage)
            ViewUtils.setVisible(discountView, discountVisible)
            PlanBindingAdapters.bindState(discountView, plan)
            labelView.visibility = periodVisibility
            // With a null plan, plan!! throws and the catch leaves labelView's text as it was.
            // The other views above are still bound first.
            try {
                val resources = labelView.resources
                val discountedPrice = plan!!.discountedPrice
                val introductoryPrice = plan.introductoryPrice
                // Four arguments are passed: the discounted price, the introductory price or "" if
                // null, the plan name, and the discounted price again.
                val priceText = resources.getString(
                    2132017756,
                    discountedPrice, introductoryPrice ?: "", plan.name, plan.discountedPrice
                )
                // BUFFER_TYPE SPANNABLE lets the text be cast to Spannable and styled in place.
                labelView.setText(priceText, TextView.BufferType.SPANNABLE)
                val spannable = labelView.text as Spannable
                // strike through the regular price inside the introductory offer text
                val start = priceText.indexOf(plan.discountedPrice)
                spannable.setSpan(
                    StrikethroughSpan(), start, plan.discountedPrice.length + start,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The colour comes from the theme attribute and covers the same range as the
                // strikethrough.
                val color = ThemeUtils.getThemeAttrColor(labelView.context, R.attr.colorOnSurfaceVariant)
                spannable.setSpan(
                    ForegroundColorSpan(color), start, plan.discountedPrice.length + start,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps R.id.title to slot 8 for mapBindings.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.title, 8)
        }
    }

}
