package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

import json.FieldName;

/**
 * JSON holder for a single data-center id. Both the FieldName and the Gson keys are "id".
 */
class InventoryDataCenterMap {

    @FieldName(name = "id")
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
