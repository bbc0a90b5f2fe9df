package com.lorrovia.core.models

/**
 * Data with the time it expires at (milliseconds since the epoch): value while it lasts,
 * expiredData once it has expired.
 */
class Expirable<T>(private val data: T?, private val expiresAt: Long) {
    val value: T?
        get() = if (System.currentTimeMillis() < expiresAt) data else null

    val expiredData: T?
        get() = if (System.currentTimeMillis() < expiresAt) null else data
}

/**
 * Wraps data that lasts [expiry] seconds from now.
 */
fun <T> expireAt(data: T, expiry: Long): Expirable<T> = Expirable(data, System.currentTimeMillis() + expiry * 1000)
