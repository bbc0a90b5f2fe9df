package app.core

/**
 * Base of the core's services that keep time-bound data.
 */
open class Clock
