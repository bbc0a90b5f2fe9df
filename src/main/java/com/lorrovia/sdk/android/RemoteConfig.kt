/*
 * Remote settings object filled by Gson or Moshi, each property tagged with the same JSON key for
 * both libraries. The initializers supply fallback values, so when a deserializer builds it
 * through the no-argument constructor, keys missing from the JSON keep those values. It holds
 * timeouts, intervals, ports, counts and endpoint addresses for other code to read.
 */
package com.lorrovia.sdk.android

import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json

class RemoteConfig {

	/**
	 * Typed as Int rather than Boolean, so the JSON value must be numeric; the private setter
	 * leaves it writable only by this class or by reflective deserialization.
	 */
	@SerializedName("isOptimizationOnNetworkChangeEnable")
	@Json(name = "isOptimizationOnNetworkChangeEnable")
	var isOptimizationOnNetworkChangeEnable: Int = 0
		private set

	/**
	 * The default of 900 seconds is 15 minutes.
	 */
	@SerializedName("optimizationTimeIntervalInSeconds")
	@Json(name = "optimizationTimeIntervalInSeconds")
	val optimizationTimeIntervalInSeconds: Int = 900

	@SerializedName("timeOutIntervalForUTB")
	@Json(name = "timeOutIntervalForUTB")
	val timeOutIntervalForUTB: Int = 20

	@SerializedName("timeOutIntervalForAPI")
	@Json(name = "timeOutIntervalForAPI")
	val timeOutIntervalForAPI: Int = 10

	/**
	 * The per-protocol timeouts are in seconds: WireGuard gets 30, twice the 15 given to OpenVPN
	 * and IKEV.
	 */
	@SerializedName("timeoutForOpenVPNInSeconds")
	@Json(name = "timeoutForOpenVPNInSeconds")
	val timeoutForOpenVPNInSeconds: Int = 15

	@SerializedName("timeoutForWireGuardInSeconds")
	@Json(name = "timeoutForWireGuardInSeconds")
	val timeoutForWireGuardInSeconds: Int = 30

	@SerializedName("timeoutForIKEVInSeconds")
	@Json(name = "timeoutForIKEVInSeconds")
	val timeoutForIKEVInSeconds: Int = 15

	@SerializedName("defaultPortForObfuscatedTCP")
	@Json(name = "defaultPortForObfuscatedTCP")
	val defaultPortForObfuscatedTCP: Int = 1200

	@SerializedName("defaultPortForObfuscatedUDP")
	@Json(name = "defaultPortForObfuscatedUDP")
	val defaultPortForObfuscatedUDP: Int = 1210

	@SerializedName("packetCount")
	@Json(name = "packetCount")
	val packetCount: Int = 3

	@SerializedName("pingIntervalInSeconds")
	@Json(name = "pingIntervalInSeconds")
	val pingIntervalInSeconds: Int = 10

	@SerializedName("sessionIntervalInSeconds")
	@Json(name = "sessionIntervalInSeconds")
	val sessionIntervalInSeconds: Int = 10

	@SerializedName("sessionReinitiateFactor")
	@Json(name = "sessionReinitiateFactor")
	val sessionReinitiateFactor: Int = 2

	@SerializedName("thresholdLevelForDataLossPercentage")
	@Json(name = "thresholdLevelForDataLossPercentage")
	val thresholdLevelForDataLossPercentage: Int = 40

	@SerializedName("publicServerPingAddress")
	@Json(name = "publicServerPingAddress")
	val publicServerPingAddress: String = "8.8.8.8"

	@SerializedName("retryCountForTBSocketConnection")
	@Json(name = "retryCountForTBSocketConnection")
	val retryCountForTBSocketConnection: Int = 3

	@SerializedName("timeIntervalForTBUpdateInSeconds")
	@Json(name = "timeIntervalForTBUpdateInSeconds")
	val timeIntervalForTBUpdateInSeconds : Int = 30

	@SerializedName("timeoutForTBSocketConnectionInSeconds")
	@Json(name = "timeoutForTBSocketConnectionInSeconds")
	val timeoutForTBSocketConnectionInSeconds : Int = 30

	@SerializedName("socketIPForTB")
	@Json(name="socketIPForTB")
	val socketIPForTB:String = "172.30.0.5"

	/**
	 * The port is kept as a String, default "431", so callers must convert it before using it as a
	 * number.
	 */
	@SerializedName("socketPortForTB")
	@Json(name="socketPortForTB")
	val socketPortForTB:String= "431"

	/**
	 * The only property here with a public setter, so code outside deserialization can replace
	 * this hostname list.
	 */
	@SerializedName("ipv4SupportedDNS")
	@Json(name="ipv4SupportedDNS")
	var ipv4SupportedDNS: List<String> = listOf("dns-one.example", "dns-two.example", "dns-three.example")

}
