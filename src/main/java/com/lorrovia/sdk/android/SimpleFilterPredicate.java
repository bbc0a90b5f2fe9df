/*
 * Stateless predicate whose kind selects its check: unresponsive data centers, or AtomManager's
 * default recommended protocol.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

public final class SimpleFilterPredicate implements Predicate<Object> {
    public final int kind;

    public SimpleFilterPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object from) {
        switch (this.kind) {
            // Kind 3 expects a DataCenter and keeps only those whose response time is exactly 0.
            case 3:
                return PingManager.isUnresponsive((DataCenter) from);
            // Every other kind falls through to the on-device protocol check.
            default:
                return AtomManager.isDefaultRecommendedProtocol((Protocol) from);
        }
    }
}
