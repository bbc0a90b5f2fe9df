/*
 * Gson model of a smart connect entry: protocol, DNS host, configuration version, a multiport flag
 * and tags, each filled from its JSON key and left null or zero when absent.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import java.util.List;

class InventorySmartConnect {

    @SerializedName("protocol")
    private String protocol;
    @SerializedName("dns")
    private String dns;
    @SerializedName("configuration_version")
    private String configurationVersion;
    /**
     * Kept as an int, and isMultiPort returns it unchanged, so callers test the number, not a
     * boolean.
     */
    @SerializedName("is_multiport")
    private int multiPort;
    @SerializedName("tags")
    private List<String> tags;

    public String getProtocol() {
        return protocol;
    }

    public String getDns() {
        return dns;
    }

    public String getConfigurationVersion() {
        return configurationVersion;
    }

    public int isMultiPort() {
        return multiPort;
    }

    public List<String> getTags() {
        return tags;
    }
}
