package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * A troubleshooting message for an error code of a domain ("atom" for the VPN SDK's codes).
 * isDefault marks the generic entry (code -1) handed back for a code without its own entry.
 */
data class Error(
    @SerializedName("domain") val domain: String,
    @SerializedName("error_code") var errorCode: Int,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String,
    @SerializedName("default") var isDefault: Boolean = false
)
