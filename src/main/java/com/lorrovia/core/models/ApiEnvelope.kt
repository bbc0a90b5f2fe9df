package com.lorrovia.core.models

import com.google.gson.annotations.SerializedName

/**
 * Reply of the access-token call: a header with the result code and message, and the token.
 */
class ApiEnvelope {
    @SerializedName("header")
    var header: Header? = null

    @SerializedName("body")
    var body: AccessToken? = null

    class Header {
        @SerializedName("response_code")
        var code: Int = 0

        @SerializedName("message")
        var message: String? = null
    }
}
