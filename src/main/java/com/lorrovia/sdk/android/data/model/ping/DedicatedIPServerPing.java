package com.lorrovia.sdk.android.data.model.ping;

/**
 * A dedicated server to ping, and the latency the ping measured.
 */
public class DedicatedIPServerPing {

    private String serverAddress;
    private int latency;

    public DedicatedIPServerPing(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }
}
