/*
 * Gson model holding the country value of one default_countries entry.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

class InventoryDefaultCountry {

    @SerializedName("country")
    private String country;

    public String getCountry() {
        return country;
    }
}
