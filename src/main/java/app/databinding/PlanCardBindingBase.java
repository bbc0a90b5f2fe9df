/*
 * Abstract base for a plan card binding. It holds the card and five text views from the layout,
 * plus the plan that a subclass binds into them through setPlan().
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.card.MaterialCardView;
import com.sylevex.core.model.StorePlan;

public abstract class PlanCardBindingBase extends ViewDataBinding {
    public final MaterialCardView cardView;
    public final TextView discountView;
    public StorePlan mPlan;
    public final TextView badgeView;
    public final TextView priceView;
    public final TextView titleView;
    public final TextView labelView;

    /**
     * Views are stored in the order card, title, price, discount, badge, label. labelView may be
     * null, since StorePlanItemBinding passes null for it.
     */
    public PlanCardBindingBase(DataBindingComponent component, View view, MaterialCardView materialCardView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        super(component, view, 0);
        this.cardView = materialCardView;
        this.titleView = textView;
        this.priceView = textView2;
        this.discountView = textView3;
        this.badgeView = textView4;
        this.labelView = textView5;
    }

    public abstract void setPlan(StorePlan plan);
}
