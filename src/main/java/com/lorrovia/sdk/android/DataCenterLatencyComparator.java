/*
 * Orders DataCenter objects by handing each comparison to PingManager's response-time rule, so a
 * sort puts lower response times first.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.DataCenter;

import java.util.Comparator;

public final class DataCenterLatencyComparator implements Comparator<DataCenter> {

    @Override // java.util.Comparator
    public final int compare(DataCenter dataCenter, DataCenter dataCenter2) {
        return PingManager.compareDataCentersByResponseTime(dataCenter, dataCenter2);
    }
}
