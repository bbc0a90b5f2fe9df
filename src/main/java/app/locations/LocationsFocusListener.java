/*
 * Focus handler that, when the view gains focus, collects the third section's locations from the
 * fragment and navigates to the search screen with them. The NavController is read from a shared
 * Ref.ObjectRef when the event fires, so it can be assigned after the listener is attached. Any
 * exception, including one from an uninitialized section list, is caught and ignored, so that
 * focus change then does nothing.
 */
package app.locations;

import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.sylevex.core.atom.bpc.AtomBPCLocations;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.inventory.Section;
import com.sylevex.ui.locations.ui.LocationsFragment;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class LocationsFocusListener implements View.OnFocusChangeListener {
    public final LocationsFragment fragment;
    public final Ref.ObjectRef navigator;

    public LocationsFocusListener(LocationsFragment fragment, Ref.ObjectRef navigator) {
        this.fragment = fragment;
        this.navigator = navigator;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final LocationsFragment fragment = this.fragment;
        final Ref.ObjectRef navigator = this.navigator;
        try {
            // Losing focus does nothing.
            if (hasFocus) {
                AtomBPCLocations locations = new AtomBPCLocations();
                // A null sections list is treated as an uninitialized property; the exception
                // thrown ends the handler through the catch below.
                Collection collection = fragment.sections;
                if (collection == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("list");
                    throw null;
                } else if (!collection.isEmpty()) {
                    ArrayList<Section<AtomDataManager.Location>> list3 = fragment.sections;
                    if (list3 != null) {
                        // Only the section at index 2 contributes. With three sections its items
                        // are copied; with two or fewer an empty list is used, and navigation
                        // still proceeds with no locations.
                        ArrayList items = list3.size() > 2 ? list3.get(2).getItems() : new ArrayList();
                        locations.addAll(items);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("list");
                        throw null;
                    }
                }
                LocationsToSearchAction navDirections = new LocationsToSearchAction(locations);
                NavController controller = (NavController) navigator.element;
                if (controller != null) {
                    NavDestination destination = controller.getCurrentDestination();
                    if (destination != null) {
                        // Navigate only while the locations screen is the current destination
                        if (destination.getId() == 2131362328) {
                            NavController currentController = (NavController) navigator.element;
                            if (currentController != null) {
                                currentController.navigate(navDirections);
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}
