// Stand-in for the OpenVPN engine's network helper (de.blinkt.openvpn.core.NetworkUtils of the
// ics-openvpn fork): the device's local IPv4 networks, as "address/prefix".
package de.blinkt.openvpn.core;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Vector;

public class NetworkUtils {
    public static Vector<String> getLocalNetworks(Context context, boolean ipv6) {
        Vector<String> networks = new Vector<>();
        // Asking for IPv6 gives an empty list here; ics-openvpn reads the networks through
        // ConnectivityManager instead.
        if (ipv6) {
            return networks;
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (nif.isLoopback() || !nif.isUp()) {
                    continue;
                }
                for (InterfaceAddress address : nif.getInterfaceAddresses()) {
                    if (address.getAddress() instanceof Inet4Address) {
                        networks.add(address.getAddress().getHostAddress() + "/" + address.getNetworkPrefixLength());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return networks;
    }
}
