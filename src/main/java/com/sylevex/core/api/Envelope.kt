/*
 * Generic Gson wrapper pairing a response header with a typed body.
 */
package com.sylevex.core.api

import com.google.gson.annotations.SerializedName

class Envelope<T : Any?>(
        @SerializedName("header")
        val header: Header,
        @SerializedName("body")
        val body: T
)
