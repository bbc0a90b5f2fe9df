/*
 * Pairs an integer error code with its message text.
 */
package com.lorrovia.sdk.android.data.model

data class ErrorMask(
    val code: Int,
    val message: String
)
