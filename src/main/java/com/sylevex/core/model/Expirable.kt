package com.sylevex.core.model

import com.google.gson.annotations.SerializedName

/**
 * Data with the time it expires at (milliseconds since the epoch): value is null once it has
 * expired.
 */
class Expirable<T>(
    @SerializedName("data") private val data: T?,
    @SerializedName("expires_at") private val expiresAt: Long
) {
    val value: T?
        get() = if (System.currentTimeMillis() < expiresAt) data else null
}

/**
 * Wraps data that lasts expiresIn seconds from now.
 */
fun <T> expireAt(data: T, expiresIn: Long): Expirable<T> =
    Expirable(data, System.currentTimeMillis() + expiresIn * 1000)
