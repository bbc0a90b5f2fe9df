package views;

import androidx.recyclerview.widget.RecyclerView;

import app.location.adapter.LocationAdapter;

import com.sylevex.core.atom.bpc.AtomDataManager;

/**
 * Runs a location row's favourite tap once the tap's delay is over: the row's adapter hears of the
 * holder's location, its favourite state and the row's position. Kind 2 is the one callers use.
 */
public final class DelayedRowRunnable implements Runnable {
    public final LocationAdapter.LocationViewHolder owner;
    public final LocationAdapter<?> adapter;
    public final RecyclerView.ViewHolder holder;
    public final Object item;
    public final int kind;

    public DelayedRowRunnable(LocationAdapter.LocationViewHolder owner, LocationAdapter<?> adapter,
            RecyclerView.ViewHolder holder, Object item, int kind) {
        this.owner = owner;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        AtomDataManager.Location location = (AtomDataManager.Location) this.owner.getItem();
        this.adapter.getFavoriteListener().invoke(location, location.getFavorite(), this.holder.getAdapterPosition());
    }
}
