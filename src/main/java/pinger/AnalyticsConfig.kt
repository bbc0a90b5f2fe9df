package pinger

import results.HostType

/**
 * What to ping: the address, how many pings, the seconds between them and which host it is.
 */
data class AnalyticsConfig(
    val address: String?,
    val count: Int,
    val intervalInSeconds: Int,
    val target: HostType
)
