/*
 * Builds a WireGuard config from the server's template and the VPN properties, wraps it in a
 * WireGuardTunnel, and asks the backend to bring that tunnel up or down. generateConfig fills in
 * the client private key and adds included or excluded app lists for split tunneling. It can also
 * replace the default IPv4 route with a list of prefix blocks that leaves out local networks. On
 * any failure it falls back to the config last saved in shared data. setProperties must run before
 * startWireGuard because context is lateinit. The config is saved only when updateNotification
 * receives "CONNECTED", and every status change is sent to WireGuardVPNService as an intent
 * action.
 */
package com.lorrovia.sdk.android.wireguard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.ConnectionDetails
import com.lorrovia.sdk.android.VPNProperties
import com.lorrovia.sdk.android.common.Common
import com.lorrovia.sdk.android.data.model.speedtest.Server
import com.lorrovia.sdk.android.di.scopes.Singleton
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import de.blinkt.openvpn.VpnProfile
import de.blinkt.openvpn.core.NetworkUtils
import de.blinkt.openvpn.core.ProfileManager
import androidx.core.content.ContextCompat
import inet.ipaddr.AddressNetwork
import inet.ipaddr.IPAddressString
import inet.ipaddr.ipv4.IPv4Address
import inet.ipaddr.ipv4.IPv4AddressSeqRange
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

@Singleton
class WireGuardVPNConfiguration {

    /**
     * Set only by setProperties. generateConfig, getExcludedIPs and saveLastDialedConfiguration
     * read it, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Assigned only when a start method obtains a non-null config. Before that, the "CONNECTED"
     * branch of updateNotification throws, and its try/catch swallows the exception.
     */
    lateinit var generatedConfig: Config
    private var vpnProperties: VPNProperties? = null
    private var server: Server? = null
    private var wireGuardStateChangeListener: WireguardStateChangeListener? = null
    /**
     * Null until the first successful start, and replaced on each start. stopWireGuard uses null
     * to mean nothing to stop.
     */
    private var tunnel: WireGuardTunnel? = null

    fun getTunnel(): WireGuardTunnel? {
        return tunnel
    }

    /**
     * Does nothing when no tunnel exists yet. Otherwise the request goes to the backend
     * asynchronously through WireGuardTunnel.changeState.
     */
    fun onTunnelStateChanged(state: Tunnel.State) {
        tunnel?.changeState(state)
    }

    fun setProperties(
        context: Context,
        server: Server?,
        vpnProperties: VPNProperties?,
        wireGuardStateChangeListener: WireguardStateChangeListener?
    )
    {
        this.context = context
        this.server = server
        this.vpnProperties = vpnProperties
        this.wireGuardStateChangeListener = wireGuardStateChangeListener
    }

    /**
     * Always creates a new tunnel in the DOWN state, carrying the current listener and the shared
     * tunnel name. Callers then request UP. The previous tunnel reference is overwritten here
     * without being brought down.
     */
    private fun applyConfigToTunnel(config: Config) {
        tunnel =
            WireGuardTunnel(
                WIREGUARD_TUNNEL_NAME,
                config,
                Tunnel.State.DOWN,
                this.wireGuardStateChangeListener
            )
        Common.printTestLog("Generating config")
    }

    /**
     * Any exception in the steps below, including the !! checks, makes this method return the last
     * saved config instead. That saved config may itself be null.
     */
    private fun generateConfig(server: Server?): Config? {
        return try {
            // Throws NullPointerException when the server, its template or the private key is
            // missing. This sends control to the fallback.
            val wireguardConfiguration = (server?.wireguardConfiguration)!!
            val privateKey = (vpnProperties?.wireguardPrivateKey)!!
            // The server template carries a {clientPrivateKey} placeholder, which is replaced with
            // the key from the properties.
            var wgConfig = wireguardConfiguration.replace("{clientPrivateKey}", privateKey)
            if (vpnProperties!!.isSplitTunnelingEnabled()) {
                // The allowed-apps list prints as "[a, b]". Its brackets are stripped to "a, b"
                // and the result is inserted as a line before each [Peer] header, so it lands
                // inside the preceding section.
                val includedApps = ProfileManager.getInstance(context)
                    .getProfileByName(AtomManager.PROFILE_NAME).mAllowedAppsVpn.toString()
                wgConfig = wgConfig.replace(
                    "[Peer]",
                    "IncludedApplications = " + includedApps.replace("[", "").replace("]", "") + "\n[Peer]"
                )
                ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(true)
            } else if (vpnProperties!!.isReverseSplitTunnelingEnabled()) {
                val profileByName: VpnProfile = ProfileManager.getInstance(context)
                    .getProfileByName(AtomManager.PROFILE_NAME)
                profileByName.mAllowedAppsVpn.toString()
                // Reverse mode reads the same mAllowedAppsVpn list but writes it as
                // ExcludedApplications.
                val excludedApps = profileByName.mAllowedAppsVpn.toString()
                    .replace("[", "").replace("]", "")
                ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(true)
                wgConfig = wgConfig.replace("[Peer]", "ExcludedApplications = $excludedApps\n[Peer]")
            }
            if (vpnProperties?.isAllowedLocalNetworkTraffic() == true) {
                wgConfig = wgConfig.replace("0.0.0.0/0", getExcludedIPs())
            }
            // The text is stored before parsing, so a config that later fails to parse is still
            // recorded here.
            vpnProperties?.lastWireGuardConfiguration = wgConfig
            Config.parse(ByteArrayInputStream(wgConfig.toByteArray(Charsets.UTF_8)))
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to the config saved on the last successful connection, or null if there
            // is none or it cannot be parsed.
            getLastDialedConfiguration(AtomManager.getAppInstance())
        }
    }

    /**
     * Collects the device's local networks as strings and turns them into an allowed-IPs list that
     * routes everything else.
     */
    private fun getExcludedIPs(): String {
        val onDeviceExcludedIPs = ArrayList<String>()
        onDeviceExcludedIPs.addAll(
            NetworkUtils.getLocalNetworks(
                context,
                false
            )
        )
        return calculateAllowedIps(onDeviceExcludedIPs)
    }

    // Function to remove an IP or subnet and calculate the allowed IPs
    private fun calculateAllowedIps(excludedRanges: List<String>): String {

        // Convert the input to IPv4 addresses
        val excludedAddresses = excludedRanges
            .asSequence()
            .map { IPAddressString(it).address }
            .filter {
                // A string that does not parse gives a null address, and !! then throws. The
                // sequence is lazy, so this happens during the loop below and is caught by
                // generateConfig. IPv6 entries are dropped.
                it!! is IPv4Address
            }
            .map {
                it as IPv4Address
            }

        var allowedRanges = listOf(
            IPv4AddressSeqRange(
                IPv4Address(0),
                IPv4Address(byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte(), 0xFF.toByte()), 4)
            )
        ) // Entire IPv4 space at the beginning

        // Remove the excluded IPs or subnets
        for (excluding in excludedAddresses) {
            allowedRanges = removeIpFromRanges(allowedRanges, excluding)
        }

        // Convert ranges back to an allowed IPs list
        var allowedIps = ArrayList<IPv4Address>()
        for (range in allowedRanges) {
            allowedIps.addAll(range.spanWithPrefixBlocks().asIterable().toList())
        }

        if (allowedIps.isNotEmpty()) {
            var hasLoopbackAddress = allowedIps.any { address: IPv4Address ->
                address.toCanonicalString().startsWith("127.") ||
                    address.contains(IPAddressString("127.0.0.0/8").address)
            }
            if (hasLoopbackAddress) {
                // Loopback is subtracted from the ranges rather than the block list, and then all
                // blocks are rebuilt from the result.
                var result = removeIpFromRanges(allowedRanges, IPAddressString("127.0.0.0/8").address as IPv4Address)
                // Convert ranges back to an allowed IPs list
                allowedIps = ArrayList()
                for (range in result) {
                    allowedIps.addAll(range.spanWithPrefixBlocks().asIterable().toList())
                }
            }
        }

        // IPv6 2000::/3 is always appended. If every IPv4 address was excluded, the result is just
        // ", 2000::/3".
        return allowedIps.joinToString(", ") { it.toCanonicalString() } + ", 2000::/3"
    }

    // Function to remove an IP from the current range list
    private fun removeIpFromRanges(
        currentRanges: List<IPv4AddressSeqRange>,
        ipToExclude: IPv4Address
    ): List<IPv4AddressSeqRange> {
        var excludingAddress = ipToExclude
        val prefixLength = ipToExclude.networkPrefixLength
        if (prefixLength != null) {
            // If the default configuration does not treat zero-host addresses as subnets, a host
            // address with a prefix is masked with that prefix's network mask. This clears its
            // host bits, so the range below starts at the network address.
            if (!AddressNetwork.getDefaultPrefixConfiguration().zeroHostsAreSubnets()) {
                // ip address is a prefix block, rather than a subnet
                excludingAddress = ipToExclude.mask(ipToExclude.network.getNetworkMask(prefixLength))
            }
        }

        val exclude = excludingAddress.toSequentialRange()
        val excludeLower = exclude.getLower()
        val excludeUpper = exclude.getUpper()
        val newRanges = ArrayList<IPv4AddressSeqRange>()
        for (currentRange in currentRanges) {
            val currentLower = currentRange.getLower()
            val currentUpper = currentRange.getUpper()
            val resultArray: Array<IPv4AddressSeqRange>?
            if (excludeLower.compareTo(currentUpper) <= 0 && excludeUpper.compareTo(currentLower) >= 0) {
                // exclusion conflicts with current range
                // does current range start before the excluded range?
                if (excludeLower.compareTo(currentLower) > 0) {
                    // does the current range also end after the excluded range?
                    if (excludeUpper.compareTo(currentUpper) < 0) {
                        // we have the prefix of the range before the excluded range, and the suffix of the range after the excluded range
                        resultArray = arrayOf(
                            IPv4AddressSeqRange(currentLower, excludeLower.increment(-1)),
                            IPv4AddressSeqRange(excludeUpper.increment(1), currentUpper)
                        )
                    } else if (currentUpper.compareTo(excludeLower) < 0) {
                        // no conflict, excluded range is outside of current range
                        resultArray = arrayOf(currentRange)
                    } else {
                        // the excluded range starts inside the current range, and ends at or after its end
                        // take the current range up to just before the excluded range
                        resultArray = arrayOf(IPv4AddressSeqRange(currentLower, excludeLower.increment(-1)))
                    }
                } else if (excludeUpper.compareTo(currentUpper) >= 0) {
                    // current range lies entirely inside the excluded range
                    resultArray = arrayOf()
                } else if (excludeUpper.compareTo(currentLower) < 0) {
                    // no conflict, excluded range ends before the current range
                    resultArray = arrayOf(currentRange)
                } else {
                    // exclusion overlaps with start of current range
                    // take the current range starting just after the excluded range
                    resultArray = arrayOf(IPv4AddressSeqRange(excludeUpper.increment(1), currentUpper))
                }
            } else {
                // no overlap, current range is kept as it is
                resultArray = arrayOf(currentRange)
            }
            newRanges.addAll(resultArray.toList())
        }

        return newRanges
    }

    /**
     * Reads the text saved under lastSavedWireGuardConfig and parses it. Returns null when that
     * text is empty or when parsing raises IOException or BadConfigException. Other exceptions
     * propagate to the caller.
     */
    private fun getLastDialedConfiguration(context: Context?): Config? {
        var lastSavedWgConfig = Common.getSaveData(
            context, "lastSavedWireGuardConfig"
        )

        if (!TextUtils.isEmpty(lastSavedWgConfig)) {
            var inputStream: InputStream? = null
            return try {
                inputStream = ByteArrayInputStream(lastSavedWgConfig!!.toByteArray(Charsets.UTF_8))
                Config.parse(inputStream)
            } catch (e: IOException) {
                e.printStackTrace()
                null;
            } catch (e: BadConfigException) {
                e.printStackTrace()
                null;
            }
        }
        return  null;
    }

    /**
     * The CONNECTING notification goes out first. If no config can be obtained, the method returns
     * after that notification without creating a tunnel.
     */
    fun startWireGuard() {
        updateNotification("CONNECTING")
        val config: Config? = generateConfig(server)
        Common.printTestLog("generrated config: $config")
        if (config != null) {
            this.generatedConfig = config;
            // The tunnel name is a shared companion field that applyConfigToTunnel reads, so it
            // must be set before the tunnel is created.
            WIREGUARD_TUNNEL_NAME = AtomManager.PROFILE_NAME
            applyConfigToTunnel(generatedConfig)
            onTunnelStateChanged(Tunnel.State.UP)
        }
    }

    /**
     * Uses only the saved config, without regenerating it or changing the tunnel name. The name
     * therefore stays "Atom" until some startWireGuard call in the process replaces it.
     */
    fun startWireGuardFromAlwaysOn() {
        updateNotification("CONNECTING")
        val config: Config? =
            getLastDialedConfiguration(AtomManager.getAppInstance())
        Common.printTestLog("generrated config: $config")
        if (config != null)
        {
            this.generatedConfig = config;
            applyConfigToTunnel(generatedConfig)
            onTunnelStateChanged(Tunnel.State.UP)
        }
    }

    /**
     * Only requests DOWN and keeps the tunnel reference, so each repeated call sends another DOWN
     * request to the backend.
     */
    fun stopWireGuard() {
        if (tunnel == null) //already stopped
            return
        onTunnelStateChanged(state = Tunnel.State.DOWN)
    }
    /**
     * Clears both references, so later backend callbacks on the current tunnel are not forwarded.
     * Tunnels created afterwards also get a null listener until setProperties runs again.
     */
    fun unRegisterWireGuardStateChangeListener() {
        wireGuardStateChangeListener = null
        tunnel?.wireGuardStateChangeListener = null
    }

    /**
     * Written in wg-quick text form under the same key that getLastDialedConfiguration reads back.
     */
    private fun saveLastDialedConfiguration(config: Config) {
        Common.saveData(
            context,
            "lastSavedWireGuardConfig",
            config.toWgQuickString()
        )
    }

    /**
     * On API 26 and above it starts a foreground service, and only when the intent is non-null. On
     * older versions it uses startService.
     */
    private fun startService(context: Context?, intent: Intent?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.let {
                if (intent != null) {
                    it.startForegroundService(intent)
                }
            }
        } else {
            context?.startService(intent)
        }
    }

    /**
     * Does nothing until AtomManager and its app instance both exist. A status string not matched
     * below still starts the service, but with no action set.
     */
    fun updateNotification(vpnStatus: String) {
        if (AtomManager.getInstance() == null  || AtomManager.getAppInstance() == null) {
            return
        }
        val context = AtomManager.getAppInstance().applicationContext
        val intent = Intent(context, WireGuardVPNService::class.java)
        when (vpnStatus) {
            "CONNECTING" -> {
                intent.action = "WIREGUARD_CONNECTING"
            }
            "CONNECTED" -> {
                intent.action = "WIREGUARD_CONNECTED"
                try {
                    // Saving happens here rather than at start, so only a config that reached
                    // CONNECTED becomes the fallback for later failures.
                    saveLastDialedConfiguration(generatedConfig)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "DISCONNECTING" -> {
                intent.action = "WIREGUARD_DISCONNECTING"
            }
            "DISCONNECTED" -> {
                intent.action = "WIREGUARD_DISCONNECTED"
            }
        }
        ContextCompat.startForegroundService(context, intent)

    }

    companion object {
        /**
         * Shared by all instances. PROFILE_NAME replaces this value on the first startWireGuard
         * call, and the change lasts for the rest of the process.
         */
        private var WIREGUARD_TUNNEL_NAME = "Atom"
    }
}
