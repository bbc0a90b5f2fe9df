/*
 * Exception for an API-level error, keeping the server's numeric code beside its message.
 */
package com.sylevex.core.util

class ApiException(message: String, val code: Int) : Exception(message)
