/*
 * Matches inventory items against a string key. Kind chooses both the item type and what is
 * compared.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

public final class StringDnsFilterPredicate implements Predicate {
    public final int kind;
    public final String key;

    public StringDnsFilterPredicate(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override
    public final boolean test(Object from) {
        int i = this.kind;
        // Kind 0 matches a DNS name and kind 1 a DNS type, kind 2 an InventoryCountry, and any
        // other kind a Protocol by name through VPNProperties.Builder.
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
