package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;

import predicate.ItemPredicate;

/**
 * Tests items against one string key. Kinds 0 and 1 expect InventoryDns, kind 2 InventoryCountry,
 * and any other kind Protocol, so apply's argument type must follow the kind.
 */
public final class StringDnsFilterPredicate implements ItemPredicate {
    public final int kind;
    public final String key;

    public StringDnsFilterPredicate(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override // predicate.ItemPredicate
    public final boolean apply(Object from) {
        int i = this.kind;
        if (i == 0) {
            return OfflineInventoryProvider.dnsMatchesName(this.key, (InventoryDns) from);
        }
        if (i == 1) {
            return OfflineInventoryProvider.dnsMatchesType(this.key, (InventoryDns) from);
        }
        if (i == 2) {
            return OfflineInventoryProvider.countryMatchesKey(this.key, (InventoryCountry) from);
        }
        return VPNProperties.Builder.protocolMatchesName(this.key, (Protocol) from);
    }
}
