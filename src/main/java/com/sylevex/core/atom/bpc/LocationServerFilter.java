package com.sylevex.core.atom.bpc;

/**
 * The location a saved server filter belongs to, kept by the app's storage.
 */
public class LocationServerFilter {
    private String locationName;

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
