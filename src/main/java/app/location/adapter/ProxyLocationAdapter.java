/*
 * Section for the proxy server list that reuses CityLocationAdapter's item layout and row holder.
 * Its content count is fixed at 0, so the section reports no content rows whatever the locations
 * list holds, and onBindEmptyViewHolder fills the empty view with a message. When rows are bound,
 * they follow the city rows for name, flag and latency, but hide the logo card and every badge and
 * always show the favorite card. A ToggleClickListener goes on the favorite card and an
 * ItemClickListener on the whole row.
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
import app.ui.callbacks.FragmentActionLambda;
import app.auth.EmptyViewHolder;
import app.ui.click.ItemClickListener;
import views.ViewUtils;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.inventory.ItemType;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

/**
 * RecyclerView Adapter для отображения списка прокси-серверов.
 */
public final class ProxyLocationAdapter extends Section {
    public final FragmentActivity fragment;
    public final String title;
    public final ArrayList<AtomDataManager.Location> locations;
    public final FragmentActionLambda itemClickListener;
    public final FragmentActionHandler favoriteListener;
    /**
     * Read only at bind time, where it is compared with "Proxy" through Objects.equals, which also
     * accepts null.
     */
    public final String selectedProtocol;

    public ProxyLocationAdapter(FragmentActivity fragment,
                                String title,
                                ArrayList<AtomDataManager.Location> locations,
                                FragmentActionLambda itemClickListener,
                                FragmentActionHandler favoriteListener,
                                String selectedProtocol) {
        super(sectionParameters());

        this.fragment = fragment;
        this.title = title;
        this.locations = locations;
        this.itemClickListener = itemClickListener;
        this.favoriteListener = favoriteListener;
        this.selectedProtocol = selectedProtocol;
    }

    // Параметры секции с ресурсом разметки элемента
    private static SectionParameters sectionParameters() {
        SectionParameters.Builder builder = SectionParameters.builder();
        // Only the item layout is set here, and it is the one shared with CityLocationAdapter; no
        // header or empty layout is given.
        builder.itemResourceId(2131558628);
        return builder.build();
    }

    @Override
    public final int getContentItemsTotal() {
        // Always 0, independent of locations.size().
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        ProxyTitleHolder holder = new ProxyTitleHolder(view);
        View titleView = view.findViewById(R.id.title);
        holder.titleText = (TextView) titleView;
        return holder;
    }

    @Override
    public final RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ProxyLocationHolder(view);
    }

    @Override
    public final void onBindEmptyViewHolder(RecyclerView.ViewHolder viewHolder) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
        Context context = this.fragment;
        String message;
        if (context != null) {
            // Without an activity the message is null, which leaves the TextView blank.
            message = context.getString(2132017804);
        } else {
            message = null;
        }

        emptyViewHolder.messageText.setText(message);

        View itemView = emptyViewHolder.itemView;
        // Both the row and its message become focusable, so D-pad or remote focus can land on the
        // empty state.
        itemView.setFocusable(true);

        emptyViewHolder.messageText.setFocusable(true);
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
        ProxyTitleHolder holder = (ProxyTitleHolder) viewHolder;
        String titleValue = this.title;
        // Unlike the city and sectioned headers, this header gets no all-caps handling for TV
        // mode.
        holder.titleText.setText(titleValue);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AtomDataManager.Location location = this.locations.get(position);

        ProxyLocationHolder holder = (ProxyLocationHolder) viewHolder;
        String displayName = location.getDisplayName();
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
                    // Same lookup as in CityLocationAdapter: code "FR" resolves to the drawable
                    // "ic_rounded_fr", and the default is kept when no such drawable exists.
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
        // The favorite card is forced visible for every proxy row, and its icon follows the
        // location's favorite flag.
        ViewUtils.show(favoriteCard);
        int favoriteIconRes = location.getFavorite() ? 2131231155 : 2131231154;
        Drawable favoriteDrawable = favoriteCard.getContext().getDrawable(favoriteIconRes);
        holder.favoriteIcon.setImageDrawable(favoriteDrawable);

        // holder and viewHolder are the same object, passed once typed as ProxyLocationHolder and
        // once as the base type; the toggle listener gets mode 0.
        ToggleClickListener clickListener = new ToggleClickListener(holder, this, viewHolder, 0);
        favoriteCard.setOnClickListener(clickListener);

        MaterialCardView logoCard = holder.logoCard;

        if (logoCard != null) {
            // Proxy rows never show the cities shortcut, so the optional logo card is hidden.
            ViewUtils.hide(logoCard);
        }

        boolean isProxy = Objects.equals(this.selectedProtocol, "Proxy");
        TextView latencyText = holder.latencyText;
        // Latency, P2P and status badges are all hidden. The latency text is still filled below
        // with the same MAX_VALUE/0 rule as the city rows, so a latency of 0 gives the plain
        // string.
        ViewUtils.setVisible(latencyText, false);
        ViewUtils.setVisible(holder.p2pLabel, false);
        ViewUtils.setVisible(holder.statusLabel, false);

        if (location.getLatency() == Integer.MAX_VALUE || location.getLatency() == 0) {
            latencyText.setText(context != null ? context.getString(2132018150) : null);
        } else {
            latencyText.setText(context != null ? context.getString(2132018778, location.getLatency()) : null);
        }

        holder.location = location;
        ItemType.Favorite inventoryItem = ItemType.Favorite.INSTANCE;

        // The whole row gets ItemClickListener with mode 1; the city section passes 2 and the
        // sectioned one passes 0 to the same constructor.
        ItemClickListener resultClickListener = new ItemClickListener(this, location, holder, 1);

        holder.itemView.setOnClickListener(resultClickListener);
    }

    /**
     * ViewHolder для отдельной прокси-локации.
     */
    public static final class ProxyLocationHolder extends CityLocationAdapter.CityLocationHolder {
        /**
         * Adds nothing to CityLocationHolder; it exists so that this adapter's casts name its own
         * type.
         */
        public ProxyLocationHolder(View view) {
            super(view);
        }
    }

    /**
     * ViewHolder для заголовка секции прокси.
     */
    public static final class ProxyTitleHolder extends RecyclerView.ViewHolder {
        /**
         * Set by getHeaderViewHolder.
         */
        public TextView titleText;

        public ProxyTitleHolder(View view) {
            super(view);
        }
    }
}
