package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * An OAuth token response. Both lifetimes are in seconds.
 */
data class AccessToken(
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("refresh_token") val refreshToken: String?,
    @SerializedName("expires_in") val expiresIn: Long,
    @SerializedName("refresh_expires_in") val refreshExpiry: Long
)
