/*
 * Runs two ping sessions at once, one to the VPN server and one to a public address, and compares
 * their packet loss to judge whether the connection can reach the internet. preparePingRequest
 * builds one PingSession shared by two checkers and starts both. Each checker's callback stores
 * its summary, forwards the stats to the listener and calls checkUTBOccurrence, which compares
 * losses only once both sides have reported. disconnectAllUtbSession reports any leftover stats,
 * then stops both checkers. initialize must be called before getInstance, or getInstance throws.
 */
package com.lorrovia.sdk.android.utb

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.RemoteConfig
import com.lorrovia.sdk.android.common.logE
import com.soltebex.util.error.PingException
import model.UtbPingsStats
import pinger.AnalyticsConfig
import results.HostType
import session.SessionController

/**
 * The private constructor means instances come only from initialize in the companion object.
 */
class UtbManager private constructor() {
    private val TAG: String = UtbManager::class.java.name
    private var vpnServerUTBChecker:  SessionController? = null
    private var publicServerUTBChecker: SessionController? = null
    private var mUTBListener: UtbListener? = null
    /**
     * The two flags are set by their checkers' callbacks and reset together in checkUTBOccurrence,
     * so one comparison runs per pair of summaries.
     */
    private var isVpnSummaryReceived = false
    private var isPublicSummaryReceived = false
    private var vpnUtbSummary: UtbPingsStats? = null
    private var publicUtbSummary: UtbPingsStats? = null
    var isRunning = false

    /**
     * Each checker is cast to SessionUTBChecker to read its collected stats. Any checker with a
     * non-empty list gets a summary reported to the listener, public first and then VPN.
     */
    private fun calculateSummaryOnDisconnect() {
        publicServerUTBChecker?.let { checker ->
            if ((checker as SessionUTBChecker).getStatsList().isNotEmpty()) {
                mUTBListener?.onPingStats(
                    getPingStats(checker.calculateSummary()),
                    ConnectionDetails.getConnectionDetails()
                )
            }
        }

        vpnServerUTBChecker?.let { checker ->
            if ((checker as SessionUTBChecker).getStatsList().isNotEmpty()) {
                mUTBListener?.onPingStats(
                    getPingStats(checker.calculateSummary()),
                    ConnectionDetails.getConnectionDetails()
                )
            }
        }
    }

    // Once both summaries have arrived, reports an internet access problem when the higher loss exceeds the threshold.
    @Synchronized
    private fun checkUTBOccurrence(pingSession: PingSession) {
        // The flags are cleared before the comparison, so the next comparison waits for a fresh
        // summary from each side.
        if (isVpnSummaryReceived && isPublicSummaryReceived) {
            isVpnSummaryReceived = false
            isPublicSummaryReceived = false
            val summaryOfVpn = vpnUtbSummary
            val summaryOfPublic = publicUtbSummary
            fun notifyUnableToAccessInternet(summary: UtbPingsStats) {
                mUTBListener?.onUnableToAccessInternet(
                    AtomException(
                        5097,
                        Errors.getErrorMessage(5097)
                    ), getPingStats(summary),
                    ConnectionDetails.getConnectionDetails()
                )
            }
            if (summaryOfVpn != null && summaryOfPublic != null) {
                val lossOfVpn = summaryOfVpn.packetsLoss
                val lossOfPublic = summaryOfPublic.packetsLoss
                logE("VPN Loss: $lossOfVpn, Public Loss: $lossOfPublic", TAG)
                // With a threshold of 20, public loss 50 and VPN loss 10, the public summary is
                // reported. With VPN loss 30 and public loss 10, the VPN summary is reported
                // instead.
                if (lossOfPublic > lossOfVpn && lossOfPublic > pingSession.packetLossThreshold) {
                    notifyUnableToAccessInternet(summaryOfPublic)
                    vpnUtbSummary = null
                    publicUtbSummary = null
                    return
                }
                if (lossOfVpn > lossOfPublic && pingSession.packetLossThreshold < lossOfVpn) {
                    notifyUnableToAccessInternet(summaryOfVpn)
                    vpnUtbSummary = null
                    publicUtbSummary = null
                    return
                }


                // Equal losses above the threshold, for example 30 and 30 with a threshold of 20,
                // report the public summary. Equal losses at or below the threshold report
                // nothing.
                if (lossOfPublic == lossOfVpn && lossOfPublic > pingSession.packetLossThreshold && lossOfVpn > pingSession.packetLossThreshold) {
                    notifyUnableToAccessInternet(summaryOfPublic)
                }
            }
            // Both summaries are dropped even when nothing was reported or one of them was null,
            // so stale data never enters the next comparison.
            vpnUtbSummary = null
            publicUtbSummary = null
        }
    }

    private fun getPingStats(pingSummary: UtbPingsStats): PingsStats {
        // The internal host type is translated to the SDK's PingHostType before the stats reach
        // the listener.
        val hostType: PingHostType = when (pingSummary.pingHostType) {
            HostType.LOCAL -> PingHostType.LOCAL
            HostType.SERVER -> PingHostType.SERVER
            // BOTH and NONE have no matching host type and map to NONE.
            HostType.BOTH, HostType.NONE -> PingHostType.NONE
        }
        return PingsStats(
            pingSummary.packetsSent,
            pingSummary.packetsReceived,
            pingSummary.packetsLoss,
            pingSummary.roundTripTimeMin,
            pingSummary.roundTripTimeMax,
            pingSummary.roundTripTimeAvg,
            pingSummary.standardDeviation,
            pingSummary.pingHost,
            hostType
        )
    }

    @Throws(PingException::class)
    private fun startPublicServerPing(pingSession: PingSession, pingConfiguration: AnalyticsConfig) {
        val checker = SessionUTBChecker.newInstance(
            pingSession,
            pingConfiguration
        ) { pingSummary ->
            isPublicSummaryReceived = true
            publicUtbSummary = pingSummary
            mUTBListener?.onPingStats(getPingStats(pingSummary), ConnectionDetails.getConnectionDetails())
            checkUTBOccurrence(pingSession)
        }
        publicServerUTBChecker = checker
        isRunning = true
        checker.startSession()
    }

    @Throws(PingException::class)
    private fun startVPNServerPing(pingSession: PingSession, pingConfiguration: AnalyticsConfig) {
        val checker = SessionUTBChecker.newInstance(
            pingSession,
            pingConfiguration
        ) { pingSummary ->
            isVpnSummaryReceived = true
            vpnUtbSummary = pingSummary
            this.mUTBListener?.onPingStats(getPingStats(pingSummary), ConnectionDetails.getConnectionDetails())
            checkUTBOccurrence(pingSession)
        }
        vpnServerUTBChecker = checker
        this.isRunning = true
        checker.startSession()
    }

    fun disconnectAllUtbSession() {
        // Summaries are read before the sessions are stopped and the references nulled, because
        // calculateSummaryOnDisconnect reads them through those references.
        calculateSummaryOnDisconnect()
        publicServerUTBChecker?.stopAllActiveSession()
        vpnServerUTBChecker?.stopAllActiveSession()
        publicServerUTBChecker = null
        vpnServerUTBChecker = null
        isRunning = false
    }

    @Throws(PingException::class)
    fun preparePingRequest(remoteConfig: RemoteConfig, vpnServerAddress: String?) {
        // Both checkers receive this same PingSession, so they share the interval, the reinitiate
        // factor and the loss threshold used in checkUTBOccurrence.
        val pingSession = PingSession(
            remoteConfig.sessionIntervalInSeconds,
            remoteConfig.sessionReinitiateFactor,
            remoteConfig.thresholdLevelForDataLossPercentage
        )

        val vpnPingConfig = AnalyticsConfig(
            vpnServerAddress,
            remoteConfig.packetCount,
            remoteConfig.pingIntervalInSeconds,
            HostType.SERVER
        )
        // The VPN session starts first. If it throws PingException, the public session is never
        // started.
        startVPNServerPing(pingSession, vpnPingConfig)

        val publicPingConfig = AnalyticsConfig(
            remoteConfig.publicServerPingAddress,
            remoteConfig.packetCount,
            remoteConfig.pingIntervalInSeconds,
            HostType.LOCAL
        )
        startPublicServerPing(pingSession, publicPingConfig)
    }

    fun setUtbListener(mUTBListener: UtbListener) {
        this.mUTBListener = mUTBListener
    }

    companion object {
        private var utbManager: UtbManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): UtbManager {
            // This returns the single instance, or throws NullPointerException when initialize has
            // not run or clear has removed it.
            utbManager?.let {
                return it
            } ?: run {
                throw NullPointerException(UtbManager::class.java.name + " should not be null, please initialize first.")
            }
        }

        @JvmStatic
        @Synchronized
        fun initialize() {
            // A repeat call keeps the existing instance along with its listener and checkers.
            utbManager?.let {
                return
            } ?: run {
                utbManager = UtbManager()
            }
        }

        @JvmStatic
        fun clear() {
            // After this call, getInstance throws until initialize runs again.
            utbManager = null
        }
    }
}
