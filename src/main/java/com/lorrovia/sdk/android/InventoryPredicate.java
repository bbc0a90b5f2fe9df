/*
 * Lets several AtomManager filter routines be passed as one Predicate type. caseId selects the
 * routine, target is cast to the object that routine needs, and the tested element is cast to its
 * parameter type. A caseId paired with the wrong target or element type fails with
 * ClassCastException only when test runs, not at construction.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;

import java.util.Map;

import java.util.function.Predicate;

// Shared predicate whose behaviour is chosen by caseId.
public final class InventoryPredicate
implements Predicate<Object> {
    public final int caseId;
    public final Object target;

    public InventoryPredicate(int n, Object object) {
        this.caseId = n;
        this.target = object;
    }

    @Override
    public final boolean test(Object object) {
        // Callers hard-code these numbers: AtomManager$47 uses 1 and AtomManager$49 uses 2.
        switch (this.caseId) {
            // Case 0 calls a method on the target itself, while the other cases go through static
            // methods.
            case 0: {
                return ((AtomManager$25)this.target).checkProtocolSupported((Protocol)object);
            }
            case 1: {
                return AtomManager$47.acceptsCountry((AtomManager$47)this.target, (com.lorrovia.core.models.Country)object);
            }
            case 2: {
                return AtomManager$49.acceptsProtocol((AtomManager$49)this.target, (InventoryProtocol)object);
            }
            // Here the target is the dedicated DNS data and the tested element is a Protocol.
            case 6: {
                return AtomManager.matchesDedicatedDNSProtocol((MultipleDedicatedDNS)this.target, (Protocol)object);
            }
        }
        // Any other caseId falls through to this map-entry city match.
        return AtomManager.matchesCityEntry((Map.Entry)this.target, (com.lorrovia.core.models.City)object);
    }
}
