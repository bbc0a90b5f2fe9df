/*
 * Gives typed access to the views of the row_location layout: two cards, a container, a divider,
 * an icon, a logo, four text labels and a text layout. Nothing is bound to them here, so callers
 * set their content directly. inflate goes through DataBindingUtil, which creates the binding
 * class registered for that layout and returns it as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sylevex.R;

/**
 * Base binding for the location row (row_location). It only holds view references, with no bound
 * variables or setters.
 */
public abstract class DashboardLayoutBinding extends ViewDataBinding {
    /**
     * The first view passed to the constructor; secondaryCard is a separate card from the same
     * layout.
     */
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
    public final ConstraintLayout textLayout;

    /**
     * The parameters arrive in a different order from the field declarations, so each one is
     * assigned by name; swapping two arguments of the same type, such as the four TextViews, would
     * compile and bind the wrong views.
     */
    public DashboardLayoutBinding(DataBindingComponent dataBindingComponent, View view, MaterialCardView cardView, View divider, AppCompatImageView iconView, ImageView logoView, LinearLayout container, MaterialCardView secondaryCard, TextView primaryLabel, TextView secondaryLabel, TextView tertiaryLabel, TextView footerLabel, ConstraintLayout textLayout) {
        // 0 means no observable fields are tracked by this binding.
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
        this.textLayout = textLayout;
    }

    /**
     * With attachToRoot true the inflated row is added to root. With false, root is used only for
     * layout parameters and may be null, following LayoutInflater.
     */
    public static DashboardLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The returned binding is cast to this type through the generic return of
        // DataBindingUtil.inflate.
        return DataBindingUtil.inflate(inflater, R.layout.row_location, root, attachToRoot);
    }
}
