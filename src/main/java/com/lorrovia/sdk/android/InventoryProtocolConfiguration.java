package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import json.FieldName;

/**
 * One OpenVPN protocol entry with its configuration text. An absent number reads as 0, and absent
 * strings read as null.
 */
class InventoryProtocolConfiguration {
    @FieldName(name = "configuration")
    @SerializedName("configuration")
    private String configuration;
    @FieldName(name = "number")
    @SerializedName("number")
    private int number;
    @FieldName(name = "protocol")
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
