package model

import results.HostType

/**
 * Summary of a ping series: packets sent and received, loss (percent), round-trip times (ms), the
 * host and its kind.
 */
data class UtbPingsStats(
    val packetsSent: Int = 0,
    val packetsReceived: Int = 0,
    val packetsLoss: Double = 0.0,
    val roundTripTimeMin: Double = 0.0,
    val roundTripTimeMax: Double = 0.0,
    val roundTripTimeAvg: Double = 0.0,
    val standardDeviation: Double = 0.0,
    val pingHost: String? = "",
    val pingHostType: HostType = HostType.NONE
)
