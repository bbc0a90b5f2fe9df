package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;

import java.util.Map;

import java.util.function.Predicate;

// Shared predicate whose behaviour is chosen by caseId.
public final class InventoryPredicate
implements Predicate {
    public final int caseId;
    public final Object target;

    /**
     * The target's expected type depends on n and is checked only by the cast inside apply.
     */
    public InventoryPredicate(int n, Object object) {
        this.caseId = n;
        this.target = object;
    }

    @Override
    public final boolean test(Object object) {
        // Callers hard-code these numbers: AtomManager$47 uses 1 and AtomManager$49 uses 2. Case 3
        // passes the item before the target.
        switch (this.caseId) {
            case 0: {
                return ((AtomManager$25)this.target).checkProtocolSupported((Protocol)object);
            }
            case 1: {
                return AtomManager$47.acceptsCountry((AtomManager$47)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 2: {
                return AtomManager$49.acceptsProtocol((AtomManager$49)this.target, (InventoryProtocol)object);
            }
            case 3: {
                return OfflineInventoryProvider.matchesCountryMapProtocol((Protocol)object, (InventoryProtocolMap)this.target);
            }
            case 4: {
                return OfflineInventoryProvider.matchesChannelProtocol((InventoryChannel)this.target, (Protocol)object);
            }
            case 5: {
                return OfflineInventoryProvider.matchesDefaultCountry((InventoryDefaultCountry)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 6: {
                return AtomManager.matchesDedicatedDNSProtocol((MultipleDedicatedDNS)this.target, (Protocol)object);
            }
        }
        // Any caseId outside 0 to 6 falls through to this map-entry city match.
        return AtomManager.matchesCityEntry((Map.Entry)this.target, (com.lorrovia.core.models.City)object);
    }
}
