/*
 * Gson model holding the single protocol slug read from a JSON object's protocol key.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

class InventoryProtocolSwitch {

    @SerializedName("protocol")
    private String protocol;

    public String getProtocol() {
        return protocol;
    }
}
