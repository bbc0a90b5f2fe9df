package com.lorrovia.core.exceptions

/**
 * A network failure behind an AtomException.
 */
class NetworkException : Exception()
