package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * The token endpoint's answer: body.code holds the token JSON, AES-encrypted and Base64-encoded.
 */
data class GetAccessTokenApiResponse(@SerializedName("body") val body: Body) {
    data class Body(@SerializedName("code") val code: String)
}
