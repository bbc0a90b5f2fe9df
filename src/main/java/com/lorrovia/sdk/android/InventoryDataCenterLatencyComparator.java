/*
 * Orders InventoryDataCenter objects by handing each comparison to PingManager's inventory
 * response-time rule, so a sort puts lower response times first.
 */
package com.lorrovia.sdk.android;

import java.util.Comparator;

public final class InventoryDataCenterLatencyComparator implements Comparator<InventoryDataCenter> {

    @Override // java.util.Comparator
    public final int compare(InventoryDataCenter inventoryDataCenter, InventoryDataCenter inventoryDataCenter2) {
        return PingManager.compareInventoryByResponseTime(inventoryDataCenter, inventoryDataCenter2);
    }
}
