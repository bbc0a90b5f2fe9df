/*
 * Models one DNS entry inside a protocol map. Moshi and Gson read it through identical keys, and
 * the rest of the code only reads it through getters.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import com.squareup.moshi.Json;

class InventoryDns {

    @Json(name = "acknowledgement_server")
    @SerializedName("acknowledgement_server")
    private String acknowledgementServer;
    @Json(name = "configuration_version")
    @SerializedName("configuration_version")
    private String configurationVersion;
    @Json(name = "ip_translation")
    @SerializedName("ip_translation")
    private String ipTranslation;
    /**
     * The multiport setting is an int, not a boolean, and stays 0 when the key is missing.
     */
    @Json(name = "is_multiport")
    @SerializedName("is_multiport")
    private int isMultiPort;
    @Json(name = "name")
    @SerializedName("name")
    private String name;
    @Json(name = "port_number")
    @SerializedName("port_number")
    private int portNumber;
    /**
     * Tags starts as an empty list, so it stays empty rather than null when the key is missing and
     * the no-argument constructor is used.
     */
    @Json(name = "tags")
    @SerializedName("tags")
    private List<String> tags = new ArrayList<>();
    @Json(name = "type")
    @SerializedName("type")
    private String type;

    public InventoryDns() {}

    public String getAcknowledgementServer() {
        return acknowledgementServer;
    }

    public String getConfigurationVersion() {
        return configurationVersion;
    }

    public String getIpTranslation() {
        return ipTranslation;
    }

    public int getIsMultiPort() {
        return isMultiPort;
    }

    public String getName() {
        return name;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the same int as getIsMultiPort; both accessors read one field.
     */
    public int isMultiPort() {
        return this.isMultiPort;
    }
}
