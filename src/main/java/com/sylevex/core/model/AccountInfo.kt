package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * The VPN account's password, encrypted by the server.
 */
data class AccountInfo(@SerializedName("secret") val secret: String)
