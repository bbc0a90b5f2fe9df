package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * One experiment and the group the user is in.
 */
data class Experiment(
    @SerializedName("name") val name: String,
    @SerializedName("group") val group: String
)
