package app.util

/** The DI graph's utilities module. */
class AppUtils
