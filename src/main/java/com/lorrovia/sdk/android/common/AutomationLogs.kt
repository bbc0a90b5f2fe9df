/*
 * Provides logging hooks that the rest of the SDK calls at connection, API, ping and shield
 * events. Only printAtomShieldStatus and printOptimizeServer build a message string. They pass it
 * on to printKeyValue and automationLog. Every other member, including those two targets, has an
 * empty body as shown, so calls have no visible output and arguments are unused.
 */
package com.lorrovia.sdk.android.common

import retrofit2.Response
import com.lorrovia.core.models.City
import com.lorrovia.core.models.Country
import com.lorrovia.core.models.Protocol
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing
import com.lorrovia.sdk.android.data.model.speedtest.Server
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus
import org.json.JSONObject
import java.util.Queue

object AutomationLogs {

    private const val DASH = "-------------------------------------"


    private fun automationLog(msg: String) {
    }

    fun printAppStart() {
    }

    fun printGeneratedUser(user: String?, pd: String?) {
    }

    fun printAPIRequest(request: String?) {
    }

    fun printAPIResponse(response: Response<*>?) {
    }

    fun printSecretKey(secKey: String?) {
    }

    fun printResellerID(resellerId: Int) {
    }

    fun printClearProfile() {
    }

    fun printConnectedLocationInfo(country: String?, city: String?, clientIP: String?) {
    }

    fun printRecommendedLocation(isRecommended: Boolean) {
    }

    fun printBeforeVPNConnect(
        isProtocolSwitchEnable: Boolean,
        useSmartDialing: Boolean,
        enableIKS: Boolean,
        applicationPackages: String?,
        isRecommendedProtocolEnabled: Boolean,
        isAutomaticProtocol: Boolean,
        manualPortNumber: Int,
        useLastSuccessfulDialProtocol: Boolean,
        userType: String?
    ) {
    }

    fun printLog(logMsg: String?) {
    }

    fun printDialError(errorMsg: String?, code: Int) {
    }

    fun printPing(obj: DedicatedIPServerPing?) {
    }

    fun printVPNStatus(state: String?) {
    }

    fun printVPNPauseError(message: String?, code: Int) {
    }

    fun printConnectedLogs() {
    }

    /**
     * AtomValidations passes null here when no saved protocol matched.
     */
    fun printLastDialedProtocolName(selectedProtocol: Protocol?) {
    }

    fun printAPIResponseGetLocation(result: String?) {
    }

    fun printPingError(msg: String?) {
    }

    fun printKeyValue(key: String, value: String?) {
    }

    /**
     * Errors get the code, the message and an optional cause message. Every other state is logged
     * only by its simple class name.
     */
    fun printAtomShieldStatus(status: AtomShieldStatus) {
        when (status) {
            is AtomShieldStatus.Error -> {
                // For an Error with code 5001 and message "Timeout" whose cause says "reset", the
                // value becomes "Error : 5001 : Timeout, Inner exception message: reset".
                var errorString =
                    "${status.exception.errorCode} : ${status.exception.errorMessage}"
                // With no cause the suffix is omitted. A cause with a null message appends the
                // text "null".
                status.exception.cause?.let {
                    errorString += ", Inner exception message: " + it.message
                }
                printKeyValue("SDK_AtomShieldStatus", "${status.javaClass.simpleName} : $errorString")
            }

            else -> {
                printKeyValue("SDK_AtomShieldStatus", status.javaClass.simpleName)
            }
        }
    }

    fun printOptimizeServer(index: Int, dataCenter: Int) {
        // The index is zero-based but the key is one-based, e.g. index 0 with dataCenter 12 gives
        // "SDK_optimize_server1_ping: 12".
        automationLog("SDK_optimize_server${index + 1}_ping: $dataCenter")
    }

    fun printSmartDialingStatus(size: Int) {
    }

    fun printDCPingCountry(country: Country?, dcs: List<AutomationLogsPingData>) {
    }

    fun printDCPingCity(city: City?, dcs: List<AutomationLogsPingData>) {
    }

    fun printServerQueue(serverQueue: Queue<Server>?) {
    }

    fun printIKEVDialingServer(dialingHost: String?) {
    }

    fun printCheckInternet(isBrowsing: Boolean) {
    }

    fun printCTA(key: String?) {
    }

    fun printTrackerAndAdBlockerStatus(isChecked: Boolean) {
    }

    fun printSDKEventWithProperties(name: String?, properties: JSONObject?) {
    }
}
