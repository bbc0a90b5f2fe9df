package app.location.adapter;

import android.view.View;

import app.locations.LocationToCitiesAction;

import com.sylevex.core.atom.bpc.AtomDataManager;

import y0.J_2;
import y0.x_2;

/**
 * Обработчик кликов для дополнительных действий с локациями.
 */
public final class LocationClickListener implements View.OnClickListener {
    /**
     * Both branches perform the same navigation, so mode does not change the outcome.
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
                x_2 currentDestination = J_2.a(view).g();
                // The action runs only when currentDestination is non-null and its G equals
                // R.id.navigation_servers; otherwise the click is ignored.
                if (currentDestination != null && currentDestination.G == R.id.navigation_servers) {
                    J_2.a(view).n(action);
                }
                return;
            }
            default: {
                LocationToCitiesAction nav = new LocationToCitiesAction(this.location);
                x_2 currentDestination = J_2.a(view).g();
                if (currentDestination != null && currentDestination.G == R.id.navigation_servers) {
                    J_2.a(view).n(nav);
                }
                return;
            }
        }
    }
}
