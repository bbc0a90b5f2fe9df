/*
 * Matches OpenVPN configuration or DNS inventory items against a string key, with kind choosing
 * the check.
 */
package com.lorrovia.sdk.android;

import java.util.function.Predicate;

public final class StringInventoryFilterPredicate implements Predicate {
    public final int kind;
    public final String key;

    public StringInventoryFilterPredicate(String str, int i) {
        this.kind = i;
        this.key = str;
    }

    @Override
    public final boolean test(Object from) {
        int i = this.kind;
        // Kind 0 tests an InventoryOvpnConfiguration. Kind 1 matches InventoryDns by protocol, and
        // any other kind matches InventoryDns by configuration.
        if (i == 0) {
            return OfflineInventoryProvider.ovpnConfigurationMatches(this.key, (InventoryOvpnConfiguration) from);
        }
        if (i == 1) {
            return OfflineInventoryProvider.dnsMatchesProtocol(this.key, (InventoryDns) from);
        }
        return OfflineInventoryProvider.dnsMatchesConfiguration(this.key, (InventoryDns) from);
    }
}
