/*
 * RecyclerView adapter that shows the items list as data-bound navigation rows. Each row is
 * inflated from row_dashboard_navigation and held by a NavigationViewHolder. On bind, a row
 * receives its NavigationModel and the shared DashboardViewModel as presenter. The item count is
 * the size of items, which starts empty and can be replaced through the public field.
 */
package app.dashboard;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.NavigationItemBinding;

import com.sylevex.R;
import com.sylevex.core.model.navigation.NavigationModel;
import com.sylevex.ui.dashboard.DashboardViewModel;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter for displaying navigation items in the Dashboard.
 */
public final class NavigationAdapter extends RecyclerView.Adapter {

    public List<NavigationModel> items;
    public final DashboardViewModel viewModel;

    public NavigationAdapter(DashboardViewModel viewModel) {
        super();
        Intrinsics.checkNotNullParameter(viewModel, "dashboardViewModel");
        this.viewModel = viewModel;
        this.items = new ArrayList<>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches each row itself.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.row_dashboard_navigation,
            parent,
            false,
            null);
        Intrinsics.checkNotNullExpressionValue(viewDataBinding, "inflate(...)");

        NavigationItemBinding navigationItemBinding = (NavigationItemBinding) viewDataBinding;
        return new NavigationViewHolder(navigationItemBinding);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavigationViewHolder viewHolder = (NavigationViewHolder) holder;
        NavigationModel navigation = this.items.get(position);
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        NavigationItemBinding binding = viewHolder.binding;
        binding.setNavigationModel(navigation);
        binding.setPresenter(this.viewModel);
        // Runs the bindings now, so a reused row shows its new item at once rather than on a later
        // frame where the old item's data could appear.
        binding.executePendingBindings();
    }

    @Override
    public final int getItemCount() {
        // Count and rows are read only when RecyclerView asks, so the adapter must be notified
        // after items is replaced or changed.
        return this.items.size();
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        NavigationViewHolder viewHolder = (NavigationViewHolder) holder;
    }

    /**
     * Keeps the generated binding so onBindViewHolder can set its variables; the binding's root
     * becomes the itemView.
     */
    public final class NavigationViewHolder extends RecyclerView.ViewHolder {
        public final NavigationItemBinding binding;

        public NavigationViewHolder(NavigationItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
