/*
 * Plain holder of error details, each field defaulting to an empty string, -1 or 0.
 */
package com.sylevex.core.api

class APIError(
    val response: String = "",
    val reason: String = "",
    val code: Int = -1,
    val httpStatusCode: Int = 0,
    val host: String = "",
    val path: String = ""
)
