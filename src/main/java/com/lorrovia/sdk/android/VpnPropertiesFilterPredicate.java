package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

/**
 * Tests inventory items against one VPNProperties instance. Kind 0 expects InventoryDns, 1
 * Protocol, 2 Country, and any other kind Channel.
 */
public final class VpnPropertiesFilterPredicate implements Predicate {
    public final int kind;
    public final VPNProperties properties;

    public VpnPropertiesFilterPredicate(VPNProperties vPNProperties, int i) {
        this.kind = i;
        this.properties = vPNProperties;
    }

    @Override
    public final boolean test(Object from) {
        int i = this.kind;
        if (i == 0) {
            return OfflineInventoryProvider.dnsMatchesProperties(this.properties, (InventoryDns) from);
        }
        if (i == 1) {
            return OfflineInventoryProvider.protocolMatchesProperties(this.properties, (Protocol) from);
        }
        if (i == 2) {
            return AtomManager.isPropertiesCountry(this.properties, (com.lorrovia.core.models.Country) from);
        }
        return AtomManager.isPropertiesChannel(this.properties, (Channel) from);
    }
}
