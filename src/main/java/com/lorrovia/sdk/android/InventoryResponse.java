/*
 * Top-level response holding a body and a header. Only the body has a getter, so the header is
 * deserialized but not exposed here.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.sdk.android.data.model.Header;
import com.google.gson.annotations.SerializedName;

import com.squareup.moshi.Json;

class InventoryResponse {

    @Json(name = "body")
    @SerializedName("body")
    private InventoryBody body;
    @Json(name = "header")
    @SerializedName("header")
    private Header header;

    public InventoryResponse() {}

    public InventoryBody getBody() {
        return body;
    }
}
