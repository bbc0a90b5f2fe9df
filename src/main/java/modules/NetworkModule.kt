package modules

/** The DI graph's network module; the graph builds its HTTP clients itself. */
class NetworkModule
