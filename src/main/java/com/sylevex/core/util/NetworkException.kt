/*
 * Exception for transport-level failures, holding only a message; toResult uses it for every
 * response it cannot read as an envelope.
 */
package com.sylevex.core.util

class NetworkException(message: String) : Exception(message)
