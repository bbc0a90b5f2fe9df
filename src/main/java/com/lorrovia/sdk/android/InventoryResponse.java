package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.data.model.Header;
import com.google.gson.annotations.SerializedName;

import json.FieldName;

class InventoryResponse {

    @FieldName(name = "body")
    @SerializedName("body")
    private InventoryBody body;
    /**
     * Deserialized but not exposed; only body has a getter.
     */
    @FieldName(name = "header")
    @SerializedName("header")
    private Header header;

    public InventoryResponse() {}

    /**
     * Returns null when the JSON has no body key.
     */
    public InventoryBody getBody() {
        return body;
    }
}
