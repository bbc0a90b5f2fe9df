/*
 * Holds the default VPN username and password, read from the same JSON keys by Moshi and Gson.
 * Each value stays null when its key is absent.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import com.squareup.moshi.Json;

class InventoryDefaultAccount {

    @Json(name = "vpn_password")
    @SerializedName("vpn_password")
    private String vpnPassword;
    @Json(name = "vpn_username")
    @SerializedName("vpn_username")
    private String vpnUsername;

    public InventoryDefaultAccount() {}

    public String getVpnPassword() {
        return vpnPassword;
    }

    public String getVpnUsername() {
        return vpnUsername;
    }
}
