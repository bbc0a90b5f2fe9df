/*
 * Binds a VPNProperties instance to AtomManager checks, so streams can keep only the countries or
 * channels that match those properties.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

/**
 * Tests inventory items against one VPNProperties instance. Kind 2 expects Country, and any
 * other kind Channel.
 */
public final class VpnPropertiesFilterPredicate implements Predicate<Object> {
    public final int kind;
    public final VPNProperties properties;

    /**
     * Kind is fixed at construction, so one instance always casts items to the same type.
     */
    public VpnPropertiesFilterPredicate(VPNProperties vPNProperties, int i) {
        this.kind = i;
        this.properties = vPNProperties;
    }

    @Override
    public final boolean test(Object from) {
        int i = this.kind;
        if (i == 2) {
            return AtomManager.isPropertiesCountry(this.properties, (com.lorrovia.core.models.Country) from);
        }
        return AtomManager.isPropertiesChannel(this.properties, (Channel) from);
    }
}
