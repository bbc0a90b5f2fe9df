/*
 * Row click handler whose untyped fields are read differently per mode. Mode 0 treats owner as a
 * LocationAdapter.LocationViewHolder and source as a LocationAdapter, then posts a
 * DelayedRowRunnable to the main thread 400 ms later. Any other mode treats owner as a
 * LocationListAdapter, source as the Location, and holder and extra as that adapter's holders. It
 * reports the favorite click at once and posts a DelayedLocationRunnable 100 ms later. Callers
 * must pass objects of exactly these types for the chosen mode, or the casts throw
 * ClassCastException.
 */
package app.location.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.callbacks.FragmentActionHandler;
import tasks.DelayedLocationRunnable;
import views.DelayedRowRunnable;

import com.sylevex.core.atom.bpc.AtomDataManager;

/**
 * Кастомный клик-хендлер для отдельной строки списка локаций.
 */
public final class RowClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object source;
    public final RecyclerView.ViewHolder holder;
    public final Object extra;

    public RowClickListener(Object owner, Object source, RecyclerView.ViewHolder holder, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.source = source;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Looper mainLooper = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper);
                LocationAdapter.LocationViewHolder ownerHolder = (LocationAdapter.LocationViewHolder) this.owner;
                RecyclerView.ViewHolder rowHolder = this.holder;
                Object extraValue = this.extra;
                LocationAdapter adapter = (LocationAdapter) this.source;
                handler.postDelayed(new DelayedRowRunnable(ownerHolder, adapter, rowHolder, extraValue, 2), 400L);
                return;
            }
            default: {
                LocationListAdapter adapter = (LocationListAdapter) this.owner;
                FragmentActionHandler updateFavoriteListener = adapter.favoriteListener;
                AtomDataManager.Location locationItem = (AtomDataManager.Location) this.source;
                // The favorite flag is passed as it is at click time; getAdapterPosition returns
                // -1 (NO_POSITION) if the holder is no longer attached to the adapter.
                updateFavoriteListener.invoke(locationItem, locationItem.getFavorite(),
                        ((LocationListAdapter.LocationViewHolder) this.holder).getAdapterPosition());
                // new Handler() binds to the current thread's looper; click callbacks run on the
                // main thread, so this matches the main-looper handler used in mode 0.
                Handler handler = new Handler();
                LocationListAdapter.LocationViewHolder extraHolder = (LocationListAdapter.LocationViewHolder) this.extra;
                handler.postDelayed(new DelayedLocationRunnable(adapter, extraHolder, locationItem, 3), 100L);
                return;
            }
        }
    }
}
