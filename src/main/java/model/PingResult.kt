package model

/**
 * One ping: its sequence number, whether the host answered and the round-trip time (ms).
 */
data class PingResult(val sequence: Int, val reachable: Boolean, val roundTripTime: Double)
