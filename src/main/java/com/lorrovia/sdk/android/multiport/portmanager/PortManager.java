/*
 * Runs one background scan per constructor call. It turns the protocol's multiport range into at
 * most five candidate ports and probes each on the acknowledgement server in order, stopping at
 * the first that answers. UDP protocols are probed with a one-byte datagram that must be answered,
 * and others with a TCP connect, each bounded by the same timeout. A port that answers is written
 * into the last connection of the profile, if one is given, before onScanSuccess is posted to the
 * main thread; otherwise onScanFail is posted.
 */
package com.lorrovia.sdk.android.multiport.portmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrovia.sdk.android.common.threadPoolExecutor.DefaultExecutorSupplier;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import de.blinkt.openvpn.VpnProfile;

/**
 * Finds a port of a multi-port protocol that gets through: it probes the ports of the protocol's
 * range on the acknowledgement server (a UDP datagram that must be answered, or a TCP connect),
 * first to last, and reports the first that answers. With a VPN profile, the port found becomes
 * the port of the profile's last connection. The result comes on the main thread.
 */
public class PortManager {

    private static final int TIMEOUT_MS = 1500;
    /**
     * Caps the candidate list in total across all parts of the range, not per part.
     */
    private static final int MAX_PROBES = 5;

    /**
     * A null protocol gives no range, so the scan ends in onScanFail. The protocol name is matched
     * to UDP ignoring case, and any other name means TCP.
     */
    public PortManager(Context context, String acknowledgementServer, String host, com.lorrovia.sdk.android.InventoryProtocol protocol,
                       VpnProfile profile, PortSearchInterface callback) {
        scan(acknowledgementServer, protocol != null ? protocol.getMultiportRange() : null,
                protocol != null && "UDP".equalsIgnoreCase(protocol.getProtocol()), profile, callback);
    }

    public PortManager(Context context, String acknowledgementServer,
                       com.lorrovia.sdk.android.InventoryProtocol protocol, PortSearchInterface callback) {
        scan(acknowledgementServer, protocol != null ? protocol.getMultiportRange() : null,
                protocol != null && "UDP".equalsIgnoreCase(protocol.getProtocol()), null, callback);
    }

    /**
     * "53, 5500-30000" gives 53, 5500, 5501 ...
     */
    private static List<Integer> candidates(String range) {
        List<Integer> ports = new ArrayList<>();
        if (TextUtils.isEmpty(range)) {
            return ports;
        }
        for (String part : range.split(",")) {
            String[] bounds = part.trim().split("-");
            // A part whose bounds don't parse, such as an empty one between two commas, is skipped
            // and does not end the list.
            try {
                int low = Integer.parseInt(bounds[0].trim());
                int high = bounds.length > 1 ? Integer.parseInt(bounds[1].trim()) : low;
                // With the cap of five, "53, 5500-30000" gives 53, 5500, 5501, 5502, 5503. A part
                // whose high bound is below its low bound adds nothing.
                for (int port = low; port <= high && ports.size() < MAX_PROBES; port++) {
                    ports.add(port);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return ports;
    }

    private static boolean answers(String server, int port, boolean udp) {
        try {
            if (udp) {
                // Any datagram of up to 64 bytes that comes back within the timeout counts as an
                // answer; its contents are not checked. This block always returns or throws, so a
                // UDP probe never falls through to the TCP connect.
                try (DatagramSocket socket = new DatagramSocket()) {
                    socket.setSoTimeout(TIMEOUT_MS);
                    byte[] probe = new byte[]{1};
                    socket.send(new DatagramPacket(probe, probe.length, InetAddress.getByName(server), port));
                    socket.receive(new DatagramPacket(new byte[64], 64));
                    return true;
                }
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(server, port), TIMEOUT_MS);
                return true;
            }
        } catch (Exception e) {
            // A timeout, a refused connection, an unknown host or any other exception all count as
            // no answer.
            return false;
        }
    }

    private static void scan(String server, String range, boolean udp, VpnProfile profile, PortSearchInterface callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // With five candidates and both timeouts at 1.5 seconds, a scan that gets no answer takes
        // about 7.5 seconds, plus name lookups, before onScanFail.
        DefaultExecutorSupplier.getInstance().forLightWeightBackgroundTasks().execute(() -> {
            if (!TextUtils.isEmpty(server)) {
                for (int port : candidates(range)) {
                    if (answers(server, port, udp)) {
                        // The profile is changed on the background thread, before the success is
                        // posted.
                        if (profile != null && profile.mConnections.length > 0) {
                            profile.mConnections[profile.mConnections.length - 1].mServerPort = String.valueOf(port);
                        }
                        main.post(() -> callback.onScanSuccess(port));
                        return;
                    }
                }
            }
            main.post(callback::onScanFail);
        });
    }
}
