/*
 * Status part of a response envelope: an integer read from "response_code" plus a text message,
 * with the same JSON names for Gson and Moshi.
 */
package com.lorrovia.sdk.android.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.squareup.moshi.Json;

public class Header {

    @Expose
    @Json(name = "response_code")
    @SerializedName("response_code")
    private int code;
    /**
     * Starts as an empty string, so a Header made with new Header(), as SpeedTestBody does,
     * returns "" rather than null.
     */
    @Expose
    @Json(name = "message")
    @SerializedName("message")
    private String message = "";

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
