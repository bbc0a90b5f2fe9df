/*
 * Holds one protocol's configuration text, its number and its protocol name, with the same JSON
 * keys for Moshi and Gson.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import com.squareup.moshi.Json;

class InventoryProtocolConfiguration {
    @Json(name = "configuration")
    @SerializedName("configuration")
    private String configuration;
    /**
     * This is a primitive int, so it defaults to 0 when the key is absent.
     */
    @Json(name = "number")
    @SerializedName("number")
    private int number;
    @Json(name = "protocol")
    @SerializedName("protocol")
    private String protocol;

    public InventoryProtocolConfiguration() {}

    public String getConfiguration() {
        return configuration;
    }

    public int getNumber() {
        return number;
    }

    public String getProtocol() {
        return protocol;
    }
}
