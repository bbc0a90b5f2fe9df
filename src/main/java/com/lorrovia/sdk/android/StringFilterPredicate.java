package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

/**
 * Kinds 0 and 1 check InventoryDns by id and host. Any other kind checks a Protocol by name
 * against the key.
 */
public final class StringFilterPredicate implements Predicate {
    public final int kind;
    public final String key;

    public StringFilterPredicate(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override
    public final boolean test(Object from) {
        int i = this.kind;
        if (i == 0) {
            return OfflineInventoryProvider.dnsMatchesId(this.key, (InventoryDns) from);
        }
        if (i == 1) {
            return OfflineInventoryProvider.dnsMatchesHost(this.key, (InventoryDns) from);
        }
        return AtomManager.isProtocolNamed(this.key, (Protocol) from);
    }
}
