/*
 * Shared base for the navigation tile bindings, holding an optional card view plus the two bound
 * variables: the NavigationModel that is drawn and the DashboardViewModel that receives clicks.
 * Subclasses implement both setters and their own view fields.
 */
package app.databinding;

import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.core.model.navigation.NavigationModel;
import com.sylevex.ui.dashboard.DashboardViewModel;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class NavigationItemBinding extends ViewDataBinding {
    /**
     * May be null, since a subclass without a card passes null here.
     */
    public final MaterialCardView cardView;
    public NavigationModel navigationModel;
    /**
     * Read only when a tile is clicked, to post navigation events.
     */
    public DashboardViewModel presenter;

    public NavigationItemBinding(DataBindingComponent dataBindingComponent, View view, MaterialCardView materialCardView) {
        // 0 observable fields are tracked, so redraws come only from the setters.
        super(dataBindingComponent, view, 0);
        this.cardView = materialCardView;
    }

    public abstract void setPresenter(DashboardViewModel dashboardViewModel);

    public abstract void setNavigationModel(NavigationModel navigationModel);
}
