/*
 * Shows one titled group of locations in a sectioned RecyclerView. The sectioned adapter library
 * asks getContentItemsTotal for the row count, builds holders from the layouts fixed in
 * sectionParameters, and calls the bind methods for the header and each row. Each row is filled
 * from its Location: name, a flag drawable found by country code, a latency string, a P2P badge, a
 * favorite icon and, when the location has cities, a logo card that opens the cities screen
 * through LocationClickListener. Click listeners are created anew on every bind, so they capture
 * the location and holder shown at that moment.
 */
package app.location.adapter;

import com.sylevex.R;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;

import app.ui.callbacks.FragmentActionHandler;
import app.auth.AppUtils;
import app.locations.LocationActionHandler;
import views.ViewUtils;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.inventory.ItemType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * RecyclerView Adapter для отображения списка локаций.
 */
public final class CityLocationAdapter extends Section {
    /**
     * Used as the Context for resource lookups and strings during row binding, which tolerates
     * null: the flag falls back to the default and the latency text becomes null.
     */
    public final FragmentActivity fragment;
    public final String title;
    /**
     * Stored as passed, without a copy, so changes the caller makes to this list show up in the
     * row count and in later binds; row positions index straight into it.
     */
    public final ArrayList<AtomDataManager.Location> locations;

    public final FragmentActionHandler itemClickListener;
    public final LocationActionHandler favoriteListener;

    /**
     * Конструктор адаптера.
     *
     * @param fragment активность, в которой используется адаптер.
     * @param title    заголовок списка.
     * @param locations список локаций.
     * @param itemClickListener обработчик клика по элементу.
     * @param favoriteListener обработчик нажатия на избранное.
     */
    public CityLocationAdapter(FragmentActivity fragment,
                              String title,
                              ArrayList<AtomDataManager.Location> locations,
                              FragmentActionHandler itemClickListener,
                              LocationActionHandler favoriteListener) {
        // Layouts are fixed when the section is built: the library inflates the item, header and
        // empty layouts named in sectionParameters and hands those views to the matching
        // ViewHolder factory methods below.
        super(sectionParameters());

        this.fragment = fragment;
        this.title = title;
        this.locations = locations;

        this.itemClickListener = itemClickListener;
        this.favoriteListener = favoriteListener;
    }

    // Параметры секции с ресурсами разметки
    private static SectionParameters sectionParameters() {
        SectionParameters.Builder builder = SectionParameters.builder();
        // ProxyLocationAdapter uses the same item layout id, and its holder subclasses
        // CityLocationHolder, so the view lookup stays in one place.
        builder.itemResourceId(2131558628);
        builder.headerResourceId(2131558633);
        builder.emptyResourceId(2131558625);
        return builder.build();
    }

    /**
     * Получить общее количество элементов в списке.
     */
    @Override
    public final int getContentItemsTotal() {
        // One content row per location; an empty list gives 0.
        return this.locations.size();
    }

    /**
     * Создание ViewHolder для заголовка.
     */
    @Override
    public final RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        CityTitleHolder holder = new CityTitleHolder(view);
        // The title view is resolved here rather than in the holder's constructor, so titleText is
        // already set when onBindHeaderViewHolder reads it.
        View titleView = view.findViewById(R.id.title);
        holder.titleText = (TextView) titleView;
        return holder;
    }

    /**
     * Создание ViewHolder для локации.
     */
    @Override
    public final RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CityLocationHolder(view);
    }

    /**
     * Привязка данных к ViewHolder заголовка.
     */
    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        CityTitleHolder holder = (CityTitleHolder) viewHolder;
        String titleValue = this.title;
        TextView titleText = holder.titleText;
        titleText.setText(titleValue);

        FragmentActivity activity = this.fragment;
        // Both branches set caps explicitly, so a reused header view never keeps the state from an
        // earlier bind.
        if (AppUtils.isTelevisionMode(activity)) {
            titleText.setAllCaps(true);
        } else {
            titleText.setAllCaps(false);
        }
    }

    /**
     * Привязка данных к ViewHolder локации.
     */
    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position is the index inside this section's content rows, running from 0 to
        // locations.size() - 1.
        AtomDataManager.Location location = this.locations.get(position);

        CityLocationHolder holder = (CityLocationHolder) viewHolder;
        String displayName = location.getDisplayName();
        holder.nameText.setText(displayName);

        Locale locale = Locale.ROOT;
        String code = location.getCode();
        // Locale.ROOT keeps the lowercasing independent of the device language; under a Turkish
        // locale "IT" would become "ıt" and miss the drawable. Example: code "DE" becomes "de",
        // and the lookup below asks for a drawable named "ic_rounded_de".
        String lowerCode = code.toLowerCase(locale);

        Context context = this.fragment;
        // Default flag, kept when there is no activity, the lookup throws, or no drawable
        // matches (getIdentifier returns 0).
        int flagRes = 2131231495;
        if (context != null) {
            try {
                Resources resources = context.getResources();
                if (resources != null) {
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

        TextView latencyText = holder.latencyText;
        ViewUtils.setVisible(latencyText, true);

        // Visibility is set in both directions because a recycled holder may still carry the
        // previous row's state.
        if (location.isP2pEnabled()) {
            ViewUtils.setVisible(holder.p2pLabel, true);
        } else {
            ViewUtils.setVisible(holder.p2pLabel, false);
        }

        ViewUtils.setVisible(holder.statusLabel, false);

        // Integer.MAX_VALUE and 0 both pick the plain string; any other value becomes the format
        // argument of the second string, e.g. a latency of 42 is formatted into it as 42. Without
        // an activity the text is set to null.
        if (location.getLatency() == Integer.MAX_VALUE || location.getLatency() == 0) {
            latencyText.setText(context != null ? context.getString(2132018150) : null);
        } else {
            latencyText.setText(context != null ? context.getString(2132018778, location.getLatency()) : null);
        }

        View logoCard = holder.logoCard;
        boolean citiesAvailable = location.isCitiesAvailable();
        if (!citiesAvailable) {
            // logoCard may be null when the inflated layout has no such view, so every use is
            // guarded.
            if (logoCard != null) {
                ViewUtils.setVisible(logoCard, false);
            }
        } else if (logoCard != null) {
            ViewUtils.setVisible(logoCard, true);
            // Mode 1 falls through to LocationClickListener's default branch, which opens the
            // cities screen for this location, but only while the locations screen is the current
            // destination.
            LocationClickListener clickListener = new LocationClickListener(location, 1);
            logoCard.setOnClickListener(clickListener);
        }

        holder.location = location;
        ItemType.Location inventoryItem = ItemType.Location.INSTANCE;

        // Favorite state picks one of two drawables, which are loaded through the favorite card's
        // own context, so this step does not depend on fragment being non-null.
        int favoriteIconRes = location.getFavorite() ? 2131231155 : 2131231154;
        View favoriteCard = holder.favoriteCard;
        Drawable favoriteDrawable = favoriteCard.getContext().getDrawable(favoriteIconRes);
        holder.favoriteIcon.setImageDrawable(favoriteDrawable);

        // Устанавливаем обработчик клика для избранного
        ItemClickListener favoriteClickListener = new ItemClickListener(this, location, viewHolder, 2);
        favoriteCard.setOnClickListener(favoriteClickListener);

        // Устанавливаем обработчик клика для всего контейнера
        ToggleClickListener itemListener = new ToggleClickListener(this, location, holder, 2);
        holder.itemView.setOnClickListener(itemListener);
    }


    /**
     * ViewHolder для заголовка списка.
     */
    public static final class CityTitleHolder extends RecyclerView.ViewHolder {
        /**
         * Filled in by the owning adapter's getHeaderViewHolder, not by this constructor.
         */
        public TextView titleText;

        /**
         * Конструктор ViewHolder для заголовка.
         */
        public CityTitleHolder(View view) {
            super(view);
        }
    }

    /**
     * ViewHolder для отдельной локации/города.
     */
    public static class CityLocationHolder extends RecyclerView.ViewHolder {
        /**
         * Overwritten on every bind; null until the holder is first bound.
         */
        public AtomDataManager.Location location;
        public final MaterialCardView logoCard;
        public final TextView p2pLabel;
        public final TextView statusLabel;
        public final ImageView flagIcon;
        public final TextView nameText;
        public final TextView latencyText;
        public final com.google.android.material.card.MaterialCardView favoriteCard;
        public final LinearLayout container;
        public final AppCompatImageView favoriteIcon;

        /**
         * Конструктор ViewHolder для локации.
         */
        public CityLocationHolder(View view) {
            // All child views are resolved once per holder. ProxyLocationHolder and
            // SectionLocationHolder reuse this constructor, so their item layouts must supply the
            // same ids with matching view types, or the casts fail.
            super(view);
            view.findViewById(R.id.contentZone);
            this.logoCard = (MaterialCardView) view.findViewById(R.id.logoCard);
            View p2pView = view.findViewById(R.id.p2pLabel);
            this.p2pLabel = (TextView) p2pView;
            View statusView = view.findViewById(R.id.statusLabel);
            this.statusLabel = (TextView) statusView;
            View flagView = view.findViewById(R.id.flagIcon);
            this.flagIcon = (ImageView) flagView;
            View nameView = view.findViewById(R.id.nameText);
            this.nameText = (TextView) nameView;
            View latencyView = view.findViewById(R.id.latencyText);
            this.latencyText = (TextView) latencyView;
            View favoriteCardView = view.findViewById(R.id.favoriteCard);
            this.favoriteCard = (com.google.android.material.card.MaterialCardView) favoriteCardView;
            View containerView = view.findViewById(R.id.container);
            this.container = (LinearLayout) containerView;
            View favoriteIconView = view.findViewById(R.id.favoriteIcon);
            this.favoriteIcon = (AppCompatImageView) favoriteIconView;
        }
    }

}
