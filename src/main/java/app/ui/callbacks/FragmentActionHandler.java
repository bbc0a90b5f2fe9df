/*
 * Adapts three-argument callbacks (a location, an integer and an ItemType) into connect requests
 * for one of two fragments, picking the path by the kind fixed at construction. Kind 2 drives the
 * locations screen's view model directly, and every other kind builds a ConnectParams for the
 * search screen. Each path returns Unit, as the Function3 contract expects.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import app.location.adapter.LocationListAdapter;
import app.location.adapter.ProxyLocationAdapter;
import app.base.fragment.BaseBindingFragment;

import com.sylevex.R;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.data.analytics.Screen;
import com.sylevex.core.data.inventory.ItemType;
import com.sylevex.core.model.AppInfo;
import com.sylevex.ui.base.connection.ConnectParams;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.locations.ui.LocationsFragment;
import com.sylevex.ui.locations.ui.search.SearchFragment;
import com.sylevex.ui.settings.ui.advanced.splittunneling.home.SplitTunnelingFragment;

import java.util.ArrayList;

import kotlin.Unit;

public final class FragmentActionHandler implements Function3 {
    /**
     * Selects the branch in invoke; it must match the fragment's concrete type, since each branch
     * casts fragment and a mismatch throws ClassCastException.
     */
    public final int kind;

    public final BaseBindingFragment fragment;

    public FragmentActionHandler(BaseBindingFragment baseBindingFragment, int i) {
        this.kind = i;
        this.fragment = baseBindingFragment;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        AtomDataManager.Location location;
        int i = this.kind;
        BaseBindingFragment baseBindingFragment = this.fragment;
        switch (i) {
            case 2:
                // Locations list: connect to the chosen location
                location = (AtomDataManager.Location) object;
                ((Integer) object2).getClass();
                // The integer argument above only gets a getClass call, so a null there throws a
                // NullPointerException before any connect starts.
                ItemType itemType = (ItemType) object3;
                Intrinsics.checkNotNullParameter(location, "location");
                Intrinsics.checkNotNullParameter(itemType, "via");
                LocationsFragment locationsFragment = (LocationsFragment) baseBindingFragment;
                if (Intrinsics.areEqual(locationsFragment.getViewModel().getConnectionStatus(), "DISCONNECTED")) {
                    locationsFragment.getViewModel().getConnectionInfo().setConnectingLocation(location);
                }
                // The connecting location is recorded on the connection info before connectTo
                // runs, whatever the connection status checked above.
                locationsFragment.getViewModel().getConnectionInfo().setConnectingLocation(location);
                locationsFragment.getViewModel().connectTo(location, itemType);
                location.toString();
                return Unit.INSTANCE;
            // Any kind other than 2 lands here, for example 0 or 1, and the fragment must then be
            // a SearchFragment.
            default:
                // Search results: connect to the chosen location
                location = (AtomDataManager.Location) object;
                ((Integer) object2).getClass();
                // The connect request below tags the Search screen in its ConnectParams, with both
                // boolean flags false.
                ItemType itemType2 = (ItemType) object3;
                Intrinsics.checkNotNullParameter(location, "location");
                Intrinsics.checkNotNullParameter(itemType2, "via");
                ((SearchFragment) baseBindingFragment).getViewModel().connect(new ConnectParams(location, false, itemType2, Screen.Search.INSTANCE, false));
                return Unit.INSTANCE;
        }
    }
}
