/*
 * Holds a verification reply whose four string fields Gson fills from the snake_case JSON keys
 * named in each annotation.
 */
package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

data class VerificationResponse(

    @SerializedName("client_id")
    val clientId: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("mcs_status")
    val mcsStatus: String,

    @SerializedName("payment_type")
    val paymentType: String
)
