/*
 * Models an OpenVPN configuration block, with a version string and its per-protocol
 * configurations, read by both Moshi and Gson.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.squareup.moshi.Json;

class InventoryOvpnConfiguration {

    @Json(name = "configuration_version")
    @SerializedName("configuration_version")
    private String configurationVersion;
    /**
     * The JSON key is "protocols", plural. The list stays null when the key is absent, so
     * getProtocol can return null.
     */
    @Json(name = "protocols")
    @SerializedName("protocols")
    private List<InventoryProtocolConfiguration> protocol = null;

    public InventoryOvpnConfiguration() {}

    public String getConfigurationVersion() {
        return configurationVersion;
    }

    public List<InventoryProtocolConfiguration> getProtocol() {
        return protocol;
    }

    /**
     * Replaces the stored list reference with the one given.
     */
    public void setProtocol(List<InventoryProtocolConfiguration> protocol) {
        this.protocol = protocol;
    }
}
