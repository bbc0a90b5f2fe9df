package tasks;

import com.sylevex.R;

import app.location.adapter.LocationListAdapter;

import com.sylevex.core.atom.bpc.AtomDataManager;

/**
 * Redraws a location row's favourite star from the location's state, once the favourite change it
 * follows has been made. Kind 3 is the one callers use.
 */
public final class DelayedLocationRunnable implements Runnable {
    public final LocationListAdapter adapter;
    public final LocationListAdapter.LocationViewHolder holder;
    public final AtomDataManager.Location location;
    public final int kind;

    public DelayedLocationRunnable(LocationListAdapter adapter, LocationListAdapter.LocationViewHolder holder,
            AtomDataManager.Location location, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public void run() {
        int iconRes = this.location.getFavorite() ? R.drawable.button_fav_enabled : R.drawable.button_fav_disabled;
        this.holder.favoriteIcon.setImageDrawable(this.holder.favoriteCard.getContext().getDrawable(iconRes));
    }
}
