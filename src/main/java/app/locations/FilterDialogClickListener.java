/*
 * Dialog button handler that applies the single P2P filter checkbox to the locations list. It
 * copies the checkbox state into index 0 of both the dialog's selectedFilters array and the view
 * model's filtered-items array. It then either filters through the repository and refetches, or
 * launches coroutines that clear the filter and refresh the fragment. Finally it updates the
 * selected count on the host activity.
 */
package app.locations;

import android.content.DialogInterface;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelKt;

import androidx.lifecycle.LifecycleOwnerKt;

import com.sylevex.core.data.inventory.FilterType;
import com.sylevex.core.data.inventory.SortType;
import com.sylevex.ui.locations.LocationsActivity;
import com.sylevex.ui.locations.ui.LocationsFragment;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FilterDialogClickListener implements DialogInterface.OnClickListener {
    public final boolean[] selectedFilters;
    public final CheckBox checkBox;
    public final LocationsFragment fragment;
    public final FragmentActivity activity;

    public FilterDialogClickListener(boolean[] selectedFilters, CheckBox checkBox, LocationsFragment fragment, FragmentActivity activity) {
        this.selectedFilters = selectedFilters;
        this.checkBox = checkBox;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        boolean hasFilter;
        ArrayList<FilterType> filters = new ArrayList<>();
        // Example: a checked box gives selectedFilters[0] = true and filters = [P2P], so the
        // repository's filter runs once, with P2P and the fragment's current sort type.
        boolean checked = this.checkBox.isChecked();
        this.selectedFilters[0] = checked;
        if (checked) {
            filters.add(FilterType.P2P.INSTANCE);
            hasFilter = true;
        } else {
            hasFilter = false;
        }
        LocationsFragment locationsFragment = this.fragment;
        boolean[] selected = this.selectedFilters;
        locationsFragment.getViewModel().getFilteredItems()[0] = selected[0];
        if (hasFilter) {
            LocationsViewModel viewModel = locationsFragment.getViewModel();
            SortType sortType = locationsFragment.getSortType();
            // Throws if the fragment's sort type is null, before any repository call.
            Intrinsics.checkNotNullParameter(sortType, "sortType");
            ArrayList filterNames = new ArrayList();
            for (FilterType next : filters) {
                filterNames.add(next.toString());
                viewModel.getLocationRepository().filter(next, sortType);
            }
            viewModel.getAnalytics().getClass();
            viewModel.fetchLocations();
        } else {
            LocationsViewModel viewModel2 = locationsFragment.getViewModel();
            SortType sortType2 = locationsFragment.getSortType();
            Intrinsics.checkNotNullParameter(sortType2, "sortType");
            // Clearing runs on the IO dispatcher in the view model's scope, while the UI refresh
            // runs in the fragment's lifecycle scope. The two launches are independent, so their
            // completion order isn't fixed.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel2), viewModel2.getDispatcherProvider().getIo(), CoroutineStart.DEFAULT, new ClearFilterCoroutine(viewModel2, sortType2, null));
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(locationsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FragmentUpdateCoroutine(locationsFragment, null));
        }
        // The host activity must be a LocationsActivity, or the cast throws.
        locationsFragment.updateSelectedCount((LocationsActivity) this.activity);
    }
}
