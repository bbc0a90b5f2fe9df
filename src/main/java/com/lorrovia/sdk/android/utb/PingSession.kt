/*
 * Session timing settings; each value defaults to zero when omitted.
 */
package com.lorrovia.sdk.android.utb

internal data class PingSession(
    val sessionIntervalInSeconds: Int = 0,
    val sessionReInitiateFactor: Int = 0,
    val packetLossThreshold: Int = 0
)
