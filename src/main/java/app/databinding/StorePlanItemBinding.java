package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.core.model.StorePlan;

import adapters.PlanBindingAdapters;

public final class StorePlanItemBinding extends PlanCardBindingBase {
    public long mDirtyFlags;
    /**
     * A separate card taken from slot 2. cardView comes from slot 0.
     */
    public final MaterialCardView planCardView;
    public static final SparseIntArray sIdsMap = new SparseIntArray();

    public StorePlanItemBinding(b0.b_2 component, View view) {
        this(component, view, b0.d_2.G(view, 7, sIdsMap));
    }

    // Receives the views already mapped from the layout.
    private StorePlanItemBinding(b0.b_2 component, View view, Object[] bindings) {
        // labelView is always null here. The slots are title 1, discount 3, price 4 and badge 5,
        // and slot 6 holds a Guideline.
        super(component, view, (MaterialCardView) bindings[0], (TextView) bindings[1], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[5], null);
        this.mDirtyFlags = -1L;
        Guideline guideline = (Guideline) bindings[6];
        MaterialCardView materialCardView = (MaterialCardView) bindings[2];
        this.planCardView = materialCardView;
        materialCardView.setTag(null);
        this.cardView.setTag(null);
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        this.discountView.setTag(null);
        this.badgeView.setTag(null);
        I(view);
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        H();
    }

    @Override
    public final void C() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StorePlan storePlan = this.mPlan;
        // Bit 1 comes from setPlan and bit 2 from construction. Either one rebinds every view at
        // once.
        long changedFlags = dirtyFlags & 3;
        if (changedFlags != 0) {
            PlanBindingAdapters.bindPlan(this.planCardView, storePlan);
            PlanBindingAdapters.applyPlanStyle(this.cardView, storePlan);
            PlanBindingAdapters.bindTitle(this.titleView, storePlan);
            PlanBindingAdapters.applyPlanStyle(this.titleView, storePlan);
            PlanBindingAdapters.bindPrice(this.priceView, storePlan);
            PlanBindingAdapters.applyPlanStyle(this.priceView, storePlan);
            PlanBindingAdapters.bindPlan(this.discountView, storePlan);
            TextView textView5 = this.badgeView;
            J7.l_2.e(textView5, "view");
            // The badge shows the discount percentage unless the J7.l_2.a check of the actual
            // price against "0" holds, in which case it is emptied.
            textView5.setText(!J7.l_2.a(storePlan.getActualPrice(), "0") ? storePlan.getDiscountPercentage() : "");
            PlanBindingAdapters.applyPlanStyle(this.badgeView, storePlan);
        }
    }

    @Override
    public final boolean E() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void setPlan(StorePlan storePlan) {
        // The plan is stored before bit 1 is set, so C() sees it.
        this.mPlan = storePlan;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        w();
        H();
    }

    static {
        sIdsMap.put(2131362180, 6);
    }
}
