/*
 * Click handler that takes the user from a location row to that location's cities screen;
 * CityLocationAdapter builds it for the logo card with mode 1.
 */
package app.location.adapter;

import com.sylevex.R;
import android.view.View;

import app.locations.LocationToCitiesAction;

import com.sylevex.core.atom.bpc.AtomDataManager;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

/**
 * Обработчик кликов для дополнительных действий с локациями.
 */
public final class LocationClickListener implements View.OnClickListener {
    /**
     * Selects a branch in onClick; both branches build the same LocationToCitiesAction, so every
     * mode gives the same navigation.
     */
    public final int mode;
    public final AtomDataManager.Location location;

    public LocationClickListener(AtomDataManager.Location location, int mode) {
        this.mode = mode;
        this.location = location;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                LocationToCitiesAction action = new LocationToCitiesAction(this.location);
                // The NavController is found from the clicked view, so the view must sit inside a
                // NavHost hierarchy; otherwise findNavController throws IllegalStateException.
                NavDestination currentDestination = Navigation.findNavController(view).getCurrentDestination();
                // The action runs only when currentDestination is non-null and its id equals
                // R.id.locationsFragment; otherwise the click is ignored.
                if (currentDestination != null && currentDestination.getId() == R.id.locationsFragment) {
                    Navigation.findNavController(view).navigate(action);
                }
                return;
            }
            default: {
                LocationToCitiesAction nav = new LocationToCitiesAction(this.location);
                NavDestination currentDestination = Navigation.findNavController(view).getCurrentDestination();
                if (currentDestination != null && currentDestination.getId() == R.id.locationsFragment) {
                    Navigation.findNavController(view).navigate(nav);
                }
                return;
            }
        }
    }
}
