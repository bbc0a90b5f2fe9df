package com.lorrovia.sdk.android;

import java.net.InetAddress;
import java.util.concurrent.Callable;

/**
 * Pings one data center and records its response time in milliseconds (0 when it doesn't answer
 * within the timeout).
 */
class PingCallable implements Callable<InventoryDataCenter> {

    private static final int TIMEOUT_MS = 2000;

    private final InventoryDataCenter dataCenter;

    PingCallable(InventoryDataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    @Override
    public InventoryDataCenter call() {
        int responseTime = 0;
        try {
            long start = System.nanoTime();
            if (InetAddress.getByName(dataCenter.getPingIpAddress()).isReachable(TIMEOUT_MS)) {
                responseTime = (int) Math.max(1, (System.nanoTime() - start) / 1_000_000);
            }
        } catch (Exception ignored) {
        }
        dataCenter.setResponseTime(responseTime);
        return dataCenter;
    }
}
