package app.time

/** The DI graph's clock module. */
class Clock
