package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import json.FieldName;

class InventoryProtocolMap {
    @FieldName(name = "protocol")
    @SerializedName("protocol")
    private String protocol;
    @FieldName(name = "dns")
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
