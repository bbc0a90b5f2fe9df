package com.lorrovia.sdk.android.multiport.portmanager;

/**
 * Result of a port scan: the port that answered, or none.
 */
public interface PortSearchInterface {

    void onScanSuccess(int port);

    void onScanFail();
}
