package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;

/**
 * Told when a VPN engine gives up connecting.
 */
public interface UnableToConnectListener {

    void onUnableToConnect(AtomException atomException, ConnectionDetails connectionDetails);
}
