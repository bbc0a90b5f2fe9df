package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the dashboard layout. It only holds view references, with no bound variables or
 * setters.
 */
public abstract class DashboardLayoutBinding extends ViewDataBinding {
    public final MaterialCardView cardView;
    public final LinearLayout container;
    public final View divider;
    public final TextView footerLabel;
    public final AppCompatImageView iconView;
    public final ImageView logoView;
    public final TextView primaryLabel;
    public final TextView secondaryLabel;
    public final MaterialCardView secondaryCard;
    public final TextView tertiaryLabel;

    /**
     * The parameter order differs from the field declaration order. Callers must pass the views in
     * this parameter order, or two same-typed views, such as the two cards or the labels, end up
     * swapped without any error.
     */
    public DashboardLayoutBinding(DataBindingComponent dataBindingComponent, View view, MaterialCardView cardView, View divider, AppCompatImageView iconView, ImageView logoView, LinearLayout container, MaterialCardView secondaryCard, TextView primaryLabel, TextView secondaryLabel, TextView tertiaryLabel, TextView footerLabel) {
        super(dataBindingComponent, view, 0);
        this.cardView = cardView;
        this.divider = divider;
        this.iconView = iconView;
        this.logoView = logoView;
        this.container = container;
        this.secondaryCard = secondaryCard;
        this.primaryLabel = primaryLabel;
        this.secondaryLabel = secondaryLabel;
        this.tertiaryLabel = tertiaryLabel;
        this.footerLabel = footerLabel;
    }
}
