/*
 * Section for the main location list. The sectioned adapter library counts one row per location,
 * builds holders from the layouts in sectionParameters, and binds a header, an empty message or
 * the location rows. Each row shows the screen-specific display name, a flag drawable found by
 * country code, a latency string, a P2P badge and a favorite icon. The favorite card gets a
 * FavoriteClickListener and the whole row an ItemClickListener, both created anew on each bind
 * with the current location and holder.
 */
package app.location.adapter;

import com.sylevex.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import app.ui.callbacks.FragmentActionHandler;
import app.auth.AppUtils;
import app.auth.EmptyViewHolder;
import app.locations.LocationActionHandler;
import views.ViewUtils;

import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.inventory.ItemType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * RecyclerView Adapter для секционированного отображения списка локаций.
 */
public final class SectionedLocationAdapter extends Section {
    public final FragmentActivity fragment;
    public final String title;
    public final ArrayList<AtomDataManager.Location> locations;
    public final FragmentActionHandler itemClickListener;
    public final LocationActionHandler favoriteListener;

    public SectionedLocationAdapter(FragmentActivity fragment,
                                   String title,
                                   ArrayList<AtomDataManager.Location> locations,
                                   FragmentActionHandler itemClickListener,
                                   LocationActionHandler favoriteListener,
                                   String selectedProtocol) {
        super(sectionParameters());

        this.fragment = fragment;
        this.title = title;
        // Held by reference; the row count and each bind read it live.
        this.locations = locations;
        this.itemClickListener = itemClickListener;
        this.favoriteListener = favoriteListener;
    }

    // Параметры секции с ресурсами разметки
    private static SectionParameters sectionParameters() {
        SectionParameters.Builder builder = SectionParameters.builder();
        // These layout ids differ from CityLocationAdapter's, yet rows use a CityLocationHolder
        // subclass, so this item layout must provide the same view ids and types.
        builder.itemResourceId(2131558630);
        builder.headerResourceId(2131558634);
        builder.emptyResourceId(2131558626);
        return builder.build();
    }

    @Override
    public final int getContentItemsTotal() {
        // Zero locations give zero content rows.
        return this.locations.size();
    }

    @Override
    public final RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        SectionTitleHolder holder = new SectionTitleHolder(view);
        View titleView = view.findViewById(R.id.title);
        holder.titleText = (TextView) titleView;
        return holder;
    }

    @Override
    public final RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new SectionLocationHolder(view);
    }

    @Override
    public final void onBindEmptyViewHolder(RecyclerView.ViewHolder viewHolder) {
        EmptyViewHolder emptyHolder = (EmptyViewHolder) viewHolder;
        Context context = this.fragment;
        String message;
        if (context != null) {
            // Without an activity the message is null and the view shows no text.
            message = context.getString(2132017804);
        } else {
            message = null;
        }
        emptyHolder.messageText.setText(message);
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        SectionTitleHolder holder = (SectionTitleHolder) viewHolder;
        String titleValue = this.title;
        TextView titleText = holder.titleText;
        titleText.setText(titleValue);
        FragmentActivity activity = this.fragment;
        // The title is all caps only in TV mode; both cases are set because the header view may be
        // reused.
        if (AppUtils.isTelevisionMode(activity)) {
            titleText.setAllCaps(true);
        } else {
            titleText.setAllCaps(false);
        }
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AtomDataManager.Location location = this.locations.get(position);

        SectionLocationHolder holder = (SectionLocationHolder) viewHolder;
        // Uses getDisplayNameLocationScreen, while the city and proxy sections use getDisplayName.
        String displayName = location.getDisplayNameLocationScreen();
        holder.nameText.setText(displayName);

        Locale locale = Locale.ROOT;
        String code = location.getCode();
        String lowerCode = code.toLowerCase(locale);

        Context context = this.fragment;
        // Default flag, kept when there is no activity, the lookup throws, or no drawable
        // matches (getIdentifier returns 0).
        int flagRes = 2131231495;
        if (context != null) {
            try {
                Resources resources = context.getResources();
                if (resources != null) {
                    // Code "US" lowercases under Locale.ROOT to "us" and looks up "ic_rounded_us";
                    // a result of 0 keeps the default flag.
                    int foundRes = resources.getIdentifier("ic_rounded_" + lowerCode, "drawable", context.getPackageName());
                    if (foundRes != 0) {
                        flagRes = foundRes;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        holder.flagIcon.setBackgroundResource(flagRes);

        View favoriteCard = holder.favoriteCard;
        // The favorite card is made visible on every bind before its icon is chosen from the
        // favorite flag.
        ViewUtils.show(favoriteCard);

        int favoriteIconRes = location.getFavorite() ? 2131231155 : 2131231154;
        Drawable favoriteDrawable = favoriteCard.getContext().getDrawable(favoriteIconRes);
        holder.favoriteIcon.setImageDrawable(favoriteDrawable);

        // holder and viewHolder are the same object; the listener also gets this section and the
        // bound location.
        FavoriteClickListener clickListener = new FavoriteClickListener(holder, this, location, viewHolder);
        favoriteCard.setOnClickListener(clickListener);

        TextView latencyText = holder.latencyText;
        ViewUtils.setVisible(latencyText, true);

        // Set both ways so a recycled row never keeps an earlier P2P state; the status badge is
        // always hidden.
        if (location.isP2pEnabled()) {
            ViewUtils.setVisible(holder.p2pLabel, true);
        } else {
            ViewUtils.setVisible(holder.p2pLabel, false);
        }

        ViewUtils.setVisible(holder.statusLabel, false);

        // A latency of Integer.MAX_VALUE or 0 shows the plain string; a latency of 35 is passed as
        // the format argument of the other string.
        if (location.getLatency() == Integer.MAX_VALUE || location.getLatency() == 0) {
            latencyText.setText(context != null ? context.getString(2132018150) : null);
        } else {
            latencyText.setText(context != null ? context.getString(2132018778, location.getLatency()) : null);
        }

        holder.location = location;
        ItemType.Favorite inventoryItem = ItemType.Favorite.INSTANCE;

        // The row click uses mode 0; the other sections pass 1 and 2.
        ItemClickListener itemListener = new ItemClickListener(this, location, holder, 0);
        View container = holder.itemView;
        container.setOnClickListener(itemListener);
    }


    /**
     * ViewHolder для заголовка секции.
     */
    public static final class SectionTitleHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by getHeaderViewHolder before any bind.
         */
        public TextView titleText;

        public SectionTitleHolder(View view) {
            super(view);
        }
    }

    /**
     * ViewHolder для элемента локации в секционированном списке.
     */
    public static final class SectionLocationHolder extends CityLocationAdapter.CityLocationHolder {
        /**
         * Same view lookup as CityLocationHolder, run against this section's own item layout.
         */
        public SectionLocationHolder(View view) {
            super(view);
        }
    }
}
