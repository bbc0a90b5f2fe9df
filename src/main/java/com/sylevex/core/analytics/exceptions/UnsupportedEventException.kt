package com.sylevex.core.analytics.exceptions

import app.analytics.sessions.ConsentGate

/**
 * Thrown when an incoming event couldn't be fired.
 */
class UnsupportedEventException(event: ConsentGate) : UnsupportedOperationException(
    "couldn't fire \"${(event as Any).javaClass.name}\" event"
)
