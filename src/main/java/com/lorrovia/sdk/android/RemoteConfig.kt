package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import r5.j_2

/**
 * The initial values are the defaults kept when the configuration omits a key, so each serialized
 * name must match its JSON key exactly.
 */
class RemoteConfig {

	@SerializedName("isOptimizationOnNetworkChangeEnable")
	@j_2(name = "isOptimizationOnNetworkChangeEnable")
	var isOptimizationOnNetworkChangeEnable: Int = 0
		/**
		 * This flag is public to read, but only this class or deserialization can change it; it is
		 * an Int, not a Boolean.
		 */
		private set

	/**
	 * 900 seconds is 15 minutes.
	 */
	@SerializedName("optimizationTimeIntervalInSeconds")
	@j_2(name = "optimizationTimeIntervalInSeconds")
	val optimizationTimeIntervalInSeconds: Int = 900

	@SerializedName("timeOutIntervalForUTB")
	@j_2(name = "timeOutIntervalForUTB")
	val timeOutIntervalForUTB: Int = 20

	@SerializedName("timeOutIntervalForAPI")
	@j_2(name = "timeOutIntervalForAPI")
	val timeOutIntervalForAPI: Int = 10

	@SerializedName("timeoutForOpenVPNInSeconds")
	@j_2(name = "timeoutForOpenVPNInSeconds")
	val timeoutForOpenVPNInSeconds: Int = 15

	@SerializedName("timeoutForWireGuardInSeconds")
	@j_2(name = "timeoutForWireGuardInSeconds")
	val timeoutForWireGuardInSeconds: Int = 30

	@SerializedName("timeoutForIKEVInSeconds")
	@j_2(name = "timeoutForIKEVInSeconds")
	val timeoutForIKEVInSeconds: Int = 15

	@SerializedName("defaultPortForObfuscatedTCP")
	@j_2(name = "defaultPortForObfuscatedTCP")
	val defaultPortForObfuscatedTCP: Int = 1200

	@SerializedName("defaultPortForObfuscatedUDP")
	@j_2(name = "defaultPortForObfuscatedUDP")
	val defaultPortForObfuscatedUDP: Int = 1210

	@SerializedName("packetCount")
	@j_2(name = "packetCount")
	val packetCount: Int = 3

	@SerializedName("pingIntervalInSeconds")
	@j_2(name = "pingIntervalInSeconds")
	val pingIntervalInSeconds: Int = 10

	@SerializedName("sessionIntervalInSeconds")
	@j_2(name = "sessionIntervalInSeconds")
	val sessionIntervalInSeconds: Int = 10

	@SerializedName("sessionReinitiateFactor")
	@j_2(name = "sessionReinitiateFactor")
	val sessionReinitiateFactor: Int = 2

	/**
	 * This is a whole percentage, so 40 means 40 percent.
	 */
	@SerializedName("thresholdLevelForDataLossPercentage")
	@j_2(name = "thresholdLevelForDataLossPercentage")
	val thresholdLevelForDataLossPercentage: Int = 40

	@SerializedName("publicServerPingAddress")
	@j_2(name = "publicServerPingAddress")
	val publicServerPingAddress: String = "8.8.8.8"

	@SerializedName("retryCountForTBSocketConnection")
	@j_2(name = "retryCountForTBSocketConnection")
	val retryCountForTBSocketConnection: Int = 3

	@SerializedName("timeIntervalForTBUpdateInSeconds")
	@j_2(name = "timeIntervalForTBUpdateInSeconds")
	val timeIntervalForTBUpdateInSeconds : Int = 30

	@SerializedName("timeoutForTBSocketConnectionInSeconds")
	@j_2(name = "timeoutForTBSocketConnectionInSeconds")
	val timeoutForTBSocketConnectionInSeconds : Int = 30

	@SerializedName("socketIPForTB")
	@j_2(name="socketIPForTB")
	val socketIPForTB:String = "172.30.0.5"

	/**
	 * The port is a String, unlike the Int port defaults above, so callers must parse it before
	 * use.
	 */
	@SerializedName("socketPortForTB")
	@j_2(name="socketPortForTB")
	val socketPortForTB:String= "431"

	/**
	 * Unlike most fields this is mutable, so the DNS list can be replaced after loading.
	 */
	@SerializedName("ipv4SupportedDNS")
	@j_2(name="ipv4SupportedDNS")
	var ipv4SupportedDNS: List<String> = listOf("dns-one.example", "dns-two.example", "dns-three.example")

}
