/*
 * Filters InventorySmartConnect entries against a protocol. The constructor used fixes kind and
 * what filterValue holds: a filter list gives kind 0, a string key gives kind 1.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;

import java.util.List;

import java.util.function.Predicate;

public final class ProtocolListFilterPredicate implements Predicate {
    public final int kind;
    public final Object filterValue;
    public final Protocol protocol;

    public ProtocolListFilterPredicate(String str, Protocol protocol2) {
        this.kind = 1;
        this.filterValue = str;
        this.protocol = protocol2;
    }

    public ProtocolListFilterPredicate(Protocol protocol2, List list) {
        this.kind = 0;
        this.protocol = protocol2;
        this.filterValue = list;
    }

    @Override
    public final boolean test(Object from) {
        int i = this.kind;
        // Kind 0 casts filterValue to List for the filter check. Every other kind treats it as the
        // String key.
        if (i == 0) {
            return OfflineInventoryProvider.smartConnectMatchesFilters(this.protocol, (List) this.filterValue, (InventorySmartConnect) from);
        }
        return OfflineInventoryProvider.smartConnectMatchesKey((String) this.filterValue, this.protocol, (InventorySmartConnect) from);
    }
}
