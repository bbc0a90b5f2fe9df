package com.lorrovia.sdk.android.utb

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.ConnectionDetails

/**
 * Receives the ping stats of the unable-to-browse check, and its verdict when the tunnel loses
 * internet access.
 */
interface UtbListener {
    fun onPingStats(pingsStats: PingsStats, connectionDetails: ConnectionDetails)

    fun onUnableToAccessInternet(exception: AtomException, pingsStats: PingsStats, connectionDetails: ConnectionDetails)
}
