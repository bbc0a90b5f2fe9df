/*
 * Supplies one section of a sectioned RecyclerView with a titled header, one compact card per
 * location, and an empty-state message when the list has no entries. The section library reads the
 * row count from getContentItemsTotal, inflates the three layouts set in createConfig, builds
 * holders from them and calls the matching onBind method for each visible row. Binding reads from
 * the shared locations list and from the activity, which may be null and supplies strings,
 * resources and the television-mode check. The list is kept by reference, so changes the caller
 * makes to it show up at the next bind.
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
import app.auth.AppUtils;
import app.auth.EmptyViewHolder;
import app.locations.LocationActionHandler;
import app.ui.callbacks.FragmentActionHandler;
import app.ui.click.ItemClickListener;
import strings.StringUtils;
import views.ViewUtils;

import com.google.android.material.card.MaterialCardView;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.inventory.ItemType;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Locale;

public final class LocationHeaderAdapter extends Section {

    /**
     * May be null: empty and item binding then set null text and fall back to the default icon,
     * but header binding requires it.
     */
    public final FragmentActivity fragment;
    public final String title;
    /**
     * Not copied; its size is the section's item count and each bind position indexes straight
     * into it.
     */
    public final ArrayList<AtomDataManager.Location> locations;
    public final FragmentActionHandler itemClickListener;
    public final String selectedProtocol;

    public static final class LocationViewHolder extends CityLocationAdapter.CityLocationHolder {
        public LocationViewHolder(View view) {
            super(view);
        }
    }

    public static final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The library inflates these three layouts and hands each inflated view to the matching
     * get...ViewHolder factory below.
     */
    private static SectionParameters createConfig() {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(R.layout.item_location_card_compact);
        builder.headerResourceId(R.layout.item_location_header);
        builder.emptyResourceId(R.layout.empty_view);
        return builder.build();
    }

    /**
     * The activity and the list are not null-checked, unlike the other reference arguments;
     * favoriteListener is checked but not stored.
     */
    public LocationHeaderAdapter(FragmentActivity fragment, String title, ArrayList<AtomDataManager.Location> locations,
            FragmentActionHandler itemClickListener, LocationActionHandler favoriteListener, String selectedProtocol) {
        super(createConfig());
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        Intrinsics.checkNotNullParameter(favoriteListener, "favoriteListener");
        Intrinsics.checkNotNullParameter(selectedProtocol, "selectedProtocol");
        this.fragment = fragment;
        this.title = title;
        this.locations = locations;
        this.itemClickListener = itemClickListener;
        this.selectedProtocol = selectedProtocol;
    }

    @Override
    public final int getContentItemsTotal() {
        return locations.size();
    }

    @Override
    public final RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        return new EmptyViewHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        HeaderViewHolder header = new HeaderViewHolder(view);
        // The header layout must contain a view with id title; if it is missing, the not-null
        // check below throws at holder creation, before any binding.
        View titleView = view.findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        header.titleView = (TextView) titleView;
        return header;
    }

    @Override
    public final RecyclerView.ViewHolder getItemViewHolder(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        LocationViewHolder location = new LocationViewHolder(view);
        return location;
    }

    @Override
    public final void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
        Context fragment = this.fragment;
        // Without an activity the text is set to null, which shows as empty.
        emptyViewHolder.messageText.setText(fragment != null ? fragment.getString(R.string.no_location_found) : null);
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder header = (HeaderViewHolder) holder;
        TextView textView = header.titleView;
        textView.setText(title);
        FragmentActivity fragment = this.fragment;
        // Throws if no activity was supplied, so this section's header can only be bound when one
        // was.
        Intrinsics.checkNotNull(fragment);
        // Both branches set the flag because holders are recycled and may carry the other setting
        // from an earlier bind.
        if (AppUtils.isTelevisionMode(fragment)) {
            textView.setAllCaps(true);
        } else {
            textView.setAllCaps(false);
        }
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object location = locations.get(position);
        Intrinsics.checkNotNullExpressionValue(location, "get(...)");
        AtomDataManager.Location location1 = (AtomDataManager.Location) location;
        LocationViewHolder holder2 = (LocationViewHolder) holder;
        holder2.nameText.setText(location1.getDisplayNameLocationScreen());

        // Logic for Icon
        String code = location1.getCode();
        Locale locale = Locale.ROOT;
        String lowerCode = StringUtils.toLowerCase(locale, "ROOT", code, locale, "toLowerCase(...)");

        Context fragment = this.fragment;
        Integer iconResId;
        if (fragment != null) {
            try {
                Resources resources = fragment.getResources();
                // getIdentifier returns 0 when no drawable has that name; for example, a location
                // whose lower-cased code is us looks up ic_rounded_us.
                iconResId = resources != null ? Integer.valueOf(resources.getIdentifier("ic_rounded_".concat(lowerCode), "drawable", fragment.getPackageName())) : null;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the lookup also falls back to the app logo.
                iconResId = R.drawable.ic_logo_final;
            }
        } else {
            iconResId = null;
        }
        // Null (no activity or no resources) and 0 (no such drawable) both select ic_logo_final.
        int finalResId = iconResId != null && iconResId != 0 ? iconResId.intValue() : R.drawable.ic_logo_final;
        holder2.flagIcon.setBackgroundResource(finalResId);

        View container = holder2.favoriteCard;
        // The card is shown and the background cleared on every bind so that a recycled card keeps
        // no state from another location.
        ViewUtils.show(container);
        holder2.container.setBackground(null);

        holder2.location = location1;
        ItemType.Location type = ItemType.Location.INSTANCE;

        boolean isFav = location1.getFavorite();
        int favIconRes = isFav ? R.drawable.button_fav_enabled : R.drawable.button_fav_disabled;
        // The drawable is loaded through the favorite card's own context, so this step does not
        // depend on the activity field.
        Drawable favIcon = container.getContext().getDrawable(favIconRes);
        holder2.favoriteIcon.setImageDrawable(favIcon);

        Intrinsics.areEqual(this.selectedProtocol, "Proxy");
        TextView latencyText = holder2.latencyText;
        // In this card layout the latency text is always visible.
        ViewUtils.setVisible(latencyText, true);

        boolean isP2P = location1.isP2pEnabled();
        TextView p2pLabel = holder2.p2pLabel;
        // Both branches set visibility explicitly so that a recycled holder never keeps the label
        // from a previous location.
        if (isP2P) {
            ViewUtils.setVisible(p2pLabel, true);
        } else {
            ViewUtils.setVisible(p2pLabel, false);
        }

        TextView statusLabel = holder2.statusLabel;
        ViewUtils.setVisible(statusLabel, false);

        // Integer.MAX_VALUE and 0 both mean no measurement and show the initializing text; a
        // latency of 42 instead formats ping_value with 42.
        if (location1.getLatency() != Integer.MAX_VALUE && location1.getLatency() != 0) {
            latencyText.setText(fragment != null ? fragment.getString(R.string.ping_value, new Object[]{Integer.valueOf(location1.getLatency())}) : null);
        } else {
            latencyText.setText(fragment != null ? fragment.getString(R.string.initializing) : null);
        }

        MaterialCardView logoCard = holder2.logoCard;
        // Checked for null because the compact layout may lack this card.
        if (logoCard != null) {
            ViewUtils.show(logoCard);
        }

        holder2.location = location1;
        ItemType.Recent type2 = ItemType.Recent.INSTANCE;
        // Row taps go to an ItemClickListener built from this section, the bound location, the
        // holder and the value 2.
        holder2.itemView.setOnClickListener(new ItemClickListener(this, location1, holder2, 2));
    }
}
