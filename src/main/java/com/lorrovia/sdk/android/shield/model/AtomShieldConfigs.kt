/*
 * Bundles socket address, features and timing settings, each defaulting to Constants. For example,
 * AtomShieldConfigs(socketPort = "8080") still keeps 3 retries and the 30-second interval and
 * timeout.
 */
package com.lorrovia.sdk.android.shield.model

import com.lorrovia.sdk.android.shield.config.Constants
import com.lorrovia.sdk.android.shield.states.AtomShieldFeature

data class AtomShieldConfigs(
    val socketIP: String = Constants.ATOM_SHIELD_SOCKET_IP,
    val socketPort: String = Constants.ATOM_SHIELD_SOCKET_PORT,
    val atomShieldFeatures: List<AtomShieldFeature> = ArrayList(),
    val retryCountForTBSocketConnection: Int = Constants.ATOM_SHIELD_RETRY_COUNT_TB_SOCKET,
    val timeIntervalForTBUpdateInSeconds: Int = Constants.ATOM_SHIELD_TIME_INTERVAL_TB_STATS,
    val timeoutForTBSocketConnectionInSeconds: Int = Constants.ATOM_SHIELD_TIMEOUT_TB_SOCKET,
)
