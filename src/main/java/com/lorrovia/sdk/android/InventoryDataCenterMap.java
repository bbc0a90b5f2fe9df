package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import com.squareup.moshi.Json;

/**
 * JSON holder for a single data-center id. Both the Moshi and the Gson keys are "id".
 */
class InventoryDataCenterMap {

    @Json(name = "id")
    @SerializedName("id")
    private int id;

    public InventoryDataCenterMap() {}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
