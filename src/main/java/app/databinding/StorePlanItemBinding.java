/*
 * Shows a store plan as a card. setPlan() stores the plan, sets dirty bit 1 and schedules a
 * rebind, while construction and invalidateAll() set bit 2. When either bit is set,
 * executeBindings() hands the plan to the PlanBindingAdapters helpers for the inner card, outer
 * card, title, price and discount, then fills and styles the badge.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.BR;
import com.sylevex.core.model.StorePlan;

import adapters.PlanBindingAdapters;
import kotlin.jvm.internal.Intrinsics;

public final class StorePlanItemBinding extends PlanCardBindingBase {
    public long mDirtyFlags;
    public final MaterialCardView planCardView;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public StorePlanItemBinding(DataBindingComponent component, View view) {
        // Seven slots. Only the guideline at slot 6 is placed by ID through sIdsMap, and slots 0
        // to 5 come from the layout's binding tags.
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private StorePlanItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slot 0, the root card, becomes cardView. Slots 1, 4, 3 and 5 become the title, price,
        // discount and badge, and labelView is null for this layout.
        super(component, view, (MaterialCardView) bindings[0], (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[5], null);
        this.mDirtyFlags = -1L;
        Guideline guideline = (Guideline) bindings[6];
        MaterialCardView materialCardView = (MaterialCardView) bindings[2];
        // The inner card at slot 2 is kept in its own field because executeBindings() binds the
        // plan into it.
        this.planCardView = materialCardView;
        materialCardView.setTag(null);
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        this.discountView.setTag(null);
        this.badgeView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only the plan variable is accepted, and other ids return false.
        if (BR.plan == variableId) {
            setPlan((StorePlan) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step means a setPlan() after the clear sets its
            // bit again, so a further pass follows.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StorePlan storePlan = this.mPlan;
        // Mask 3 covers bit 1 from setPlan() and bit 2 from invalidateAll(). After setPlan() the
        // flags are 1, and 1 & 3 = 1, so every view is rebound. With no bit set, nothing is
        // touched.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0) {
            PlanBindingAdapters.bindPlan(this.planCardView, storePlan);
            PlanBindingAdapters.applyPlanStyle(this.cardView, storePlan);
            PlanBindingAdapters.bindTitle(this.titleView, storePlan);
            PlanBindingAdapters.applyPlanStyle(this.titleView, storePlan);
            PlanBindingAdapters.bindPrice(this.priceView, storePlan);
            PlanBindingAdapters.applyPlanStyle(this.priceView, storePlan);
            PlanBindingAdapters.bindPlan(this.discountView, storePlan);
            // Intrinsics.checkNotNullParameter throws NullPointerException if the badge view is
            // null.
            TextView textView5 = this.badgeView;
            Intrinsics.checkNotNullParameter(textView5, "view");
            // The badge shows the discount percentage unless the Intrinsics.areEqual check of the actual
            // price against "0" holds, in which case it is emptied.
            textView5.setText(!Intrinsics.areEqual(storePlan.getActualPrice(), "0") ? storePlan.getDiscountPercentage() : "");
            PlanBindingAdapters.applyPlanStyle(this.badgeView, storePlan);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void setPlan(StorePlan storePlan) {
        // The plan is stored before bit 1 is set, so executeBindings() sees it.
        this.mPlan = storePlan;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        // notifyChange() informs callbacks registered on this binding, and then the rebind is
        // scheduled.
        notifyChange();
        requestRebind();
    }

    static {
        sIdsMap.put(2131362180, 6);
    }
}
