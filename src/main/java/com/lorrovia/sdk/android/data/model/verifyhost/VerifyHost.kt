package com.lorrovia.sdk.android.data.model.verifyhost

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import r5.j_2

@Keep
class VerifyHost {

    @j_2(name = "username")
    @SerializedName("username")
    var username: String? = null

    /**
     * Starts as an empty string, but an explicit JSON null still leaves it null after parsing.
     */
    @j_2(name = "protocol")
    @SerializedName("protocol")
    var protocol: String? = ""

    @j_2(name = "configurations")
    @SerializedName("configurations")
    var configurations: List<Configuration>? = null

}
