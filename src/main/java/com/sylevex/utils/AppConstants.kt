package com.sylevex.utils

/** Values the purchase screen shares with its view model. */
object AppConstants {
    /** The plans status while the plans could not be had. */
    const val ERROR = "error"

    /** How long the purchase screen waits before asking again for plans it could not get, in ms. */
    const val NO_PLANS_WAIT_INTERVAL = 5000L
}
