/*
 * Exception whose message comes from the raw text when it has any, otherwise from the PingErrors
 * entry for its error code, otherwise from a fixed unknown-error text.
 */
package com.soltebex.util.error

import app.ping.PingErrors

class PingException internal constructor(private val rawMessage: String?) : Exception() {
    val errorCode: Int

    override val message: String
        get() {
            var msg = rawMessage
            if (msg.isNullOrEmpty()) {
                msg = if (PingErrors.ERRORS[errorCode] != null) {
                    PingErrors.ERRORS[errorCode]
                } else {
                    "Ping Checker: Unknown error"
                }
            }

            // The fallback to "" only applies if the lookup chain above still produced null.
            return msg ?: ""
        }

    init {
        // errorCode is only ever set here, so every instance looks up the same PingErrors entry.
        errorCode = 10004
    }
}
