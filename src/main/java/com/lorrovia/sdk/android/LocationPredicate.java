package com.lorrovia.sdk.android;

import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.model.speedtest.Server;

import java.util.Map;

import java.util.function.Predicate;

// Shared predicate whose behaviour is chosen by caseId.
public final class LocationPredicate
implements Predicate<Object> {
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
        // AtomManager$48 hard-codes case 2. The cases pass the target first.
        switch (this.caseId) {
            case 0: {
                return AtomManager$27.isSameCountry((LocationResponse)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 2: {
                return AtomManager$48.acceptsCountry((AtomManager$48)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 8: {
                return AtomManager.isMultiPortProtocolAllowed((Server)this.target, (InventoryProtocol)object);
            }
            case 9: {
                return AtomManager.matchesClosestCountry((Map.Entry)this.target, (com.lorrovia.core.models.Country)object);
            }
        }
        // Any other caseId, including negative ones, falls through to this IP2Location city match.
        return VPNProperties.matchesLocationCity((IP2LocationResponse)this.target, (City)object);
    }
}
