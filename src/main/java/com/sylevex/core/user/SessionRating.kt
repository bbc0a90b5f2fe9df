/*
 * Gson-mapped session rating; feedback defaults to true and selectedInterface to "Connection", and
 * every property is read and written under its SerializedName key.
 */
package com.sylevex.core.user

import com.google.gson.annotations.SerializedName

data class SessionRating(
    @SerializedName("feedback") private var feedback: Boolean = true,
    @SerializedName("inSession") private val inSession: Boolean,
    @SerializedName("isDesiredOutcome") private val isDesiredOutcome: Boolean,
    @SerializedName("selectedInterface") private val selectedInterface: String = "Connection"
)
