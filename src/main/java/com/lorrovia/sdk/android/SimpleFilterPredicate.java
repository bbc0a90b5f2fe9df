package com.lorrovia.sdk.android;

import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

/**
 * One predicate class that dispatches on kind to a single static test. The kind the caller picks
 * fixes what apply must receive, and any other element type throws ClassCastException.
 */
public final class SimpleFilterPredicate implements Predicate {
    public final int kind;

    public SimpleFilterPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object from) {
        switch (this.kind) {
            case 0:
                return OfflineInventoryProvider.isActiveDns((InventoryDns) from);
            case 1:
                return OfflineInventoryProvider.isDefaultDns((InventoryDns) from);
            case 2:
                return OfflineInventoryProvider.isSmartDns((InventoryDns) from);
            case 3:
                return PingManager.isUnresponsive((DataCenter) from);
            case 4:
                return AtomManager.isCountryAvailable((com.lorrovia.core.models.Country) from);
            case 5:
                return AtomManager.isProtocolAvailable((Protocol) from);
            case 6:
                return AtomManager.isDedicatedDnsAvailable((DedicatedDNS) from);
            // Every kind outside 0 to 6 falls through to the on-device protocol check.
            default:
                return AtomManager.isDefaultRecommendedProtocol((Protocol) from);
        }
    }
}
