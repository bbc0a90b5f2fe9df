package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.di.scopes.Singleton;

/**
 * Each call builds a new TrafficMonitor.
 */
public final class TrafficMonitorModule {

    @Singleton
    public TrafficMonitor trafficMonitor(Context context) {
        // The value 3 is passed unchanged to G5.b_2.
        return new TrafficMonitor(context, new G5.b_2(3));
    }
}
