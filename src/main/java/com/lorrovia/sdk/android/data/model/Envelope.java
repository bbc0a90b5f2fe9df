/*
 * Generic wrapper for a JSON response with a "header" object and a typed "body". Gson and Moshi
 * map the same names, and the getters are the only access, so the values come from
 * deserialization.
 */
package com.lorrovia.sdk.android.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.squareup.moshi.Json;

public class Envelope<T> {

    @Expose
    @Json(name = "header")
    @SerializedName("header")
    private Header header;
    @Expose
    @Json(name = "body")
    @SerializedName("body")
    private T body;

    public T getBody() {
        return body;
    }

    public Header getHeader() {
        return header;
    }
}
