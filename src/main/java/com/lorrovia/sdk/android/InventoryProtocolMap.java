/*
 * Pairs a protocol name with its DNS entries. These objects are what ProtocolPredicate kinds 0 to
 * 3 cast their items to.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.squareup.moshi.Json;

class InventoryProtocolMap {
    @Json(name = "protocol")
    @SerializedName("protocol")
    private String protocol;
    /**
     * The list stays null when the key is missing, so callers of getDns must handle null.
     */
    @Json(name = "dns")
    @SerializedName("dns")
    private List<InventoryDns> dns = null;

    public InventoryProtocolMap() {}

    public List<InventoryDns> getDns() {
        return dns;
    }

    public String getProtocol() {
        return protocol;
    }

}
