/*
 * Tests one item against a stored Protocol, with kind choosing both the comparison and the type
 * the item must have.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

public final class ProtocolFilterPredicate implements Predicate {
    public final int kind;
    public final Protocol protocol;

    public ProtocolFilterPredicate(Protocol protocol2, int i) {
        this.kind = i;
        this.protocol = protocol2;
    }

    @Override
    public final boolean test(Object from) {
        // Kind 0 checks a protocol configuration, kinds 1 to 3 check a protocol map by protocol,
        // name or number, and kind 4 checks an inventory protocol. Any other kind compares two
        // Protocol objects through VPNProperties. An item of the wrong type for its kind throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return OfflineInventoryProvider.configurationMatchesProtocol(this.protocol, (InventoryProtocolConfiguration) from);
            case 1:
                return OfflineInventoryProvider.protocolMapMatchesProtocol(this.protocol, (InventoryProtocolMap) from);
            case 2:
                return OfflineInventoryProvider.protocolMapMatchesProtocolName(this.protocol, (InventoryProtocolMap) from);
            case 3:
                return OfflineInventoryProvider.protocolMapMatchesProtocolNumber(this.protocol, (InventoryProtocolMap) from);
            case 4:
                return OfflineInventoryProvider.inventoryProtocolMatches(this.protocol, (InventoryProtocol) from);
            default:
                return VPNProperties.protocolsMatch(this.protocol, (Protocol) from);
        }
    }
}
