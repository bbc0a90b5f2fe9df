package com.lorrovia.sdk.android;

import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.model.speedtest.Server;

import java.util.Map;

import java.util.function.Predicate;

// Shared predicate whose behaviour is chosen by caseId.
public final class LocationPredicate
implements Predicate {
    public final int caseId;
    public final Object target;

    /**
     * The target's expected type depends on n and is checked only by the cast inside apply.
     */
    public LocationPredicate(int n, Object object) {
        this.caseId = n;
        this.target = object;
    }

    @Override
    public final boolean test(Object object) {
        // AtomManager$48 hard-codes case 2. Case 6 passes the item before the target, and the
        // other cases pass the target first.
        switch (this.caseId) {
            case 0: {
                return AtomManager$27.isSameCountry((LocationResponse)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 1: {
                return AtomManager$29.matchesCountry((FilterLocation)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 2: {
                return AtomManager$48.acceptsCountry((AtomManager$48)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 3: {
                return OfflineInventoryProvider.matchesDataCenterMap((InventoryDataCenterMap)this.target, (InventoryDataCenter)object);
            }
            case 4: {
                return OfflineInventoryProvider.matchesInventoryCity((com.lorrovia.core.models.City)this.target, (InventoryCity)object);
            }
            case 5: {
                return OfflineInventoryProvider.matchesCityProtocol((InventoryCity)this.target, (Protocol)object);
            }
            case 6: {
                return OfflineInventoryProvider.matchesChannelMapProtocol((Protocol)object, (InventoryProtocolMap)this.target);
            }
            case 7: {
                return OfflineInventoryProvider.matchesAlternateSwitchProtocol((InventoryProtocolSwitch)this.target, (Protocol)object);
            }
            case 8: {
                return AtomManager.isMultiPortProtocolAllowed((Server)this.target, (InventoryProtocol)object);
            }
            case 9: {
                return AtomManager.matchesClosestCountry((Map.Entry)this.target, (com.lorrovia.core.models.Country)object);
            }
        }
        // Any caseId outside 0 to 9, including negative ones, falls through to this IP2Location
        // city match.
        return VPNProperties.matchesLocationCity((IP2LocationResponse)this.target, (City)object);
    }
}
