/*
 * Creates a TrafficMonitor from the injected Context on each call, and the Singleton annotation
 * marks its scope.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.di.scopes.Singleton;

public final class TrafficMonitorModule {

    @Singleton
    public TrafficMonitor trafficMonitor(Context context) {
        // Sampled every 3 seconds.
        return new TrafficMonitor(context, 3);
    }
}
