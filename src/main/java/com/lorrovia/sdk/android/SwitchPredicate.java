/*
 * Uses the same caseId dispatch as the other predicates, and the country filters use cases 3 and 4
 * to test single protocols. It also forwards isBrowsing to its target, which must then implement
 * Common.ConnectivityInterface or the cast throws.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;

import java.util.function.Predicate;

// Shared predicate whose behaviour is chosen by caseId; also forwards connectivity callbacks to the target.
public final class SwitchPredicate implements Predicate<Object>, Common.ConnectivityInterface {
    public final int caseId;
    public final Object target;

    public SwitchPredicate(int n, Object object) {
        this.caseId = n;
        this.target = object;
    }

    @Override
    public void isBrowsing(boolean bl) {
        ((Common.ConnectivityInterface)this.target).isBrowsing(bl);
    }

    @Override
    public boolean test(Object object) {
        switch (this.caseId) {
            case 0: {
                return ((AtomManager$25)this.target).checkHasSupportedProtocols((com.lorrovia.core.models.Country)object);
            }
            case 1: {
                return AtomManager$27.isSameCity((LocationResponse)this.target, (com.lorrovia.core.models.City)object);
            }
            case 3: {
                return AtomManager$47.acceptsProtocol((AtomManager$47)this.target, (Protocol)object);
            }
            case 4: {
                return AtomManager$48.acceptsProtocol((AtomManager$48)this.target, (Protocol)object);
            }
        }
        // Any caseId other than 0, 1, 3 or 4 lands here. Country is not imported, so it is this
        // package's Country type, not the core model used in case 0.
        return VPNProperties.matchesLocationCountry((IP2LocationResponse)this.target, (Country)object);
    }
}
