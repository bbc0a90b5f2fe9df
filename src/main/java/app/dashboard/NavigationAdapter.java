package app.dashboard;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.NavigationItemBinding;

import com.sylevex.R;
import com.sylevex.core.model.navigation.NavigationModel;
import com.sylevex.ui.dashboard.DashboardViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for displaying navigation items in the Dashboard.
 */
public final class NavigationAdapter extends RecyclerView.e_2 {

    /**
     * Nothing here notifies the view when this list changes; count and bind read it directly.
     */
    public List<NavigationModel> items;
    public final DashboardViewModel viewModel;

    public NavigationAdapter(DashboardViewModel viewModel) {
        super();
        J7.l_2.e(viewModel, "dashboardViewModel");
        this.viewModel = viewModel;
        this.items = new ArrayList<>();
    }

    @Override
    public final RecyclerView.C_2 k(ViewGroup parent, int viewType) {
        J7.l_2.e(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself.
        b0.d_2 viewDataBinding = b0.c_2.b(
            LayoutInflater.from(parent.getContext()),
            R.layout.navigation_item,
            parent,
            false,
            null);
        J7.l_2.d(viewDataBinding, "inflate(...)");

        NavigationItemBinding navigationItemBinding = (NavigationItemBinding) viewDataBinding;
        return new NavigationViewHolder(navigationItemBinding);
    }

    @Override
    public final void i(RecyclerView.C_2 holder, int position) {
        NavigationViewHolder viewHolder = (NavigationViewHolder) holder;
        // position must lie within items, or get throws.
        NavigationModel navigation = this.items.get(position);
        J7.l_2.e(navigation, "navigation");
        NavigationItemBinding binding = viewHolder.binding;
        binding.setNavigationModel(navigation);
        binding.setPresenter(this.viewModel);
        binding.D();
    }

    @Override
    public final int c() {
        // Must stay in step with items, because bind indexes into the same list.
        return this.items.size();
    }

    @Override
    public final void n(RecyclerView.C_2 holder) {
        NavigationViewHolder viewHolder = (NavigationViewHolder) holder;
    }

    public final class NavigationViewHolder extends RecyclerView.C_2 {
        public final NavigationItemBinding binding;

        public NavigationViewHolder(NavigationItemBinding binding) {
            super(binding.L);
            this.binding = binding;
        }
    }
}
