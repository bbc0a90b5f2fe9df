/*
 * A raw Predicate that chooses one of several protocol checks by kind. Each check compares the
 * stored Protocol with the item under test.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Protocol;

import java.util.function.Predicate;

public final class ProtocolPredicate implements Predicate {

    // Selects which protocol check is applied to the item.
    public final int kind;
    public final Protocol protocol;

    public ProtocolPredicate(final Protocol protocol, final int kind) {
        this.kind = kind;
        this.protocol = protocol;
    }

    @Override
    public final boolean test(final Object data) {
        // Kinds 0 to 3 cast the item to InventoryProtocolMap and call a different
        // OfflineInventoryProvider check, so any other item type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return OfflineInventoryProvider.isProtocolMapAccepted(this.protocol, (InventoryProtocolMap) data);
            case 1:
                return OfflineInventoryProvider.isProtocolMapMatched(this.protocol, (InventoryProtocolMap) data);
            case 2:
                return OfflineInventoryProvider.isProtocolMapUsable(this.protocol, (InventoryProtocolMap) data);
            case 3:
                return OfflineInventoryProvider.isProtocolMapSelected(this.protocol, (InventoryProtocolMap) data);
            case 4:
            // Kind 4 and every unknown kind cast the item to Protocol and use
            // VPNProperties.matchesProtocol, so a kind such as 7 takes this path.
            default:
                return VPNProperties.matchesProtocol(this.protocol, (com.lorrovia.core.models.Protocol) data);
        }
    }
}
