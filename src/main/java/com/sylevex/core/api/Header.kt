/*
 * Gson-mapped message and response_code read from the JSON header object.
 */
package com.sylevex.core.api

import com.google.gson.annotations.SerializedName

class Header(
        @SerializedName("message") val message: String,
        @SerializedName("response_code") val code: Int = 0
)
