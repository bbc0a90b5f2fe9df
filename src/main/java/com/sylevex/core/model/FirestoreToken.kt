package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * expiresIn is the token's lifetime in seconds.
 */
data class FirestoreToken(@SerializedName("expires_in") val expiresIn: Long)
