package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Location;

/**
 * Receives the location the VPN connected to, or the error that kept it from being found.
 */
public interface ConnectedLocationListener {

    void onConnectedLocation(Location location, AtomException atomException);
}
