package com.lorrovia.sdk.android.shield.model

import com.google.gson.annotations.SerializedName

/**
 * Reply of AtomShield's "get:stats" request.
 */
data class AtomShieldStatsResponse(
    @SerializedName("status") val status: String,
    @SerializedName("body") val body: AtomShieldData? = null
)
