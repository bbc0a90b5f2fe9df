/*
 * Supplies one section of a sectioned RecyclerView that lists locations as rows built from
 * item_location_row, each with a name, icon, favorite toggle and latency text. The library reads
 * the row count from getContentItemsTotal, creates holders through getItemViewHolder and binds
 * them in onBindItemViewHolder, which reads the shared locations list and the optional activity.
 * Each bind attaches two listeners, RowClickListener on the favorite card and ToggleClickListener
 * on the whole row, and both receive this section. indexOfLocation finds a location's position in
 * that same list by id.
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
import app.auth.EmptyViewHolder;
import app.ui.callbacks.FragmentActionHandler;
import app.ui.callbacks.FragmentActionLambda;
import strings.StringUtils;
import views.ViewUtils;

import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.inventory.ItemType;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class LocationListAdapter extends Section {

    /**
     * May be null; binding then sets null text and uses the default icon.
     */
    public final FragmentActivity fragment;
    public final String title;
    public final ArrayList<AtomDataManager.Location> locations;
    /**
     * Public, so code handed this section, such as the click listeners built with it, can reach
     * both listeners.
     */
    public final FragmentActionLambda itemClickListener;
    public final FragmentActionHandler favoriteListener;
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
     * Only the row layout is configured; no header or empty layout is set here.
     */
    private static SectionParameters createConfig() {
        SectionParameters.Builder builder = SectionParameters.builder();
        builder.itemResourceId(R.layout.item_location_row);
        return builder.build();
    }

    /**
     * locations is a raw ArrayList stored in a typed field, so element types are checked only by
     * the cast during binding.
     */
    public LocationListAdapter(FragmentActivity fragment, String title, ArrayList locations,
            FragmentActionLambda itemClickListener, FragmentActionHandler favoriteListener, String selectedProtocol) {
        super(createConfig());
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(itemClickListener, "itemClickListener");
        Intrinsics.checkNotNullParameter(favoriteListener, "favoriteListener");
        Intrinsics.checkNotNullParameter(selectedProtocol, "selectedProtocol");
        this.fragment = fragment;
        this.title = title;
        this.locations = locations;
        this.itemClickListener = itemClickListener;
        this.favoriteListener = favoriteListener;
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
        header.titleView.setText(title);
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
                // getIdentifier returns 0 for an unknown name; a location whose lower-cased code
                // is us looks up ic_rounded_us.
                iconResId = resources != null ? Integer.valueOf(resources.getIdentifier("ic_rounded_".concat(lowerCode), "drawable", fragment.getPackageName())) : null;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception during the lookup falls back to the app logo.
                iconResId = R.drawable.ic_logo_final;
            }
        } else {
            iconResId = null;
        }
        // Null (no activity or resources) and 0 (no such drawable) both select ic_logo_final.
        int finalResId = iconResId != null && iconResId != 0 ? iconResId.intValue() : R.drawable.ic_logo_final;
        holder2.flagIcon.setBackgroundResource(finalResId);

        holder2.location = location1;
        ItemType.Location type = ItemType.Location.INSTANCE;

        boolean isFav = location1.getFavorite();
        int favIconRes = isFav ? R.drawable.button_fav_enabled : R.drawable.button_fav_disabled;
        View favCard = holder2.favoriteCard;
        // The drawable comes from the favorite card's own context, so this works without the
        // activity.
        Drawable favIcon = favCard.getContext().getDrawable(favIconRes);
        holder2.favoriteIcon.setImageDrawable(favIcon);

        // holder and holder2 are the same object passed under two static types, together with the
        // location and the value 1.
        favCard.setOnClickListener(new RowClickListener(this, location1, holder, holder2, 1));

        Intrinsics.areEqual(this.selectedProtocol, "Proxy");
        TextView latencyText = holder2.latencyText;
        // In this row layout the latency, P2P and status views are hidden on every bind, yet the
        // latency text is still filled in below.
        ViewUtils.setVisible(latencyText, false);
        ViewUtils.setVisible(holder2.p2pLabel, false);
        ViewUtils.setVisible(holder2.statusLabel, false);

        // Integer.MAX_VALUE and 0 both mean no measurement and show the initializing text; a
        // latency of 42 formats ping_value with 42.
        if (location1.getLatency() != Integer.MAX_VALUE && location1.getLatency() != 0) {
            latencyText.setText(fragment != null ? fragment.getString(R.string.ping_value, new Object[]{Integer.valueOf(location1.getLatency())}) : null);
        } else {
            latencyText.setText(fragment != null ? fragment.getString(R.string.initializing) : null);
        }

        holder2.location = location1;
        ItemType.Recent type2 = ItemType.Recent.INSTANCE;
        // Taps on the whole row go to a ToggleClickListener built from this section, the location,
        // the holder and the value 3.
        holder2.itemView.setOnClickListener(new ToggleClickListener(this, location1, holder2, 3));
    }

    /**
     * Scans for the first element whose id equals the given location's id; on a match it returns
     * indexOf of the argument itself, which compares with equals. For example, in a list holding A
     * with id 1 and B with id 2, passing B matches at the second element and indexOf then yields
     * 1.
     */
    public final int indexOfLocation(AtomDataManager.Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        ArrayList<AtomDataManager.Location> arrayList = this.locations;
        Iterator<AtomDataManager.Location> it = arrayList.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");

            AtomDataManager.Location location2 = (AtomDataManager.Location) next;
            if (Intrinsics.areEqual(location.getId(), location2.getId())) {
                return arrayList.indexOf(location);
            }
        }
        // Reached only when no element has a matching id.
        return -1;
    }
}
