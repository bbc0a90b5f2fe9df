package com.soltebex.util.error

/**
 * A ping that can't run (see app.ping.PingErrors for the messages).
 */
class PingException(message: String) : Exception(message)
