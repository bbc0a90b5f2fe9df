package com.sylevex.core.analytics.exceptions

/**
 * Unchecked exception that passes an optional message and cause straight to RuntimeException.
 */
class EventNotTrackedException(message:String?, cause: Throwable?):  RuntimeException(message, cause)
