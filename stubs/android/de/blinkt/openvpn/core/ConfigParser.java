// Stand-in for the OpenVPN engine's config parser (de.blinkt.openvpn.core.ConfigParser of the
// ics-openvpn fork): reads the "remote", "proto" and "ca" lines of an OpenVPN config into a profile.
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {

    private final VpnProfile profile = new VpnProfile("converted Profile");

    public void parseConfig(Reader reader) throws IOException {
        BufferedReader lines = new BufferedReader(reader);
        String line;
        while ((line = lines.readLine()) != null) {
            String[] words = line.trim().split("\\s+");
            if (words.length > 1 && words[0].equals("remote")) {
                profile.mConnections[0].mServerName = words[1];
                if (words.length > 2) {
                    profile.mConnections[0].mServerPort = words[2];
                }
            } else if (words.length > 1 && words[0].equals("proto")) {
                profile.mConnections[0].mUseUdp = words[1].startsWith("udp");
            } else if (words.length > 1 && words[0].equals("ca")) {
                profile.mCaFilename = words[1];
            }
        }
    }

    public VpnProfile convertProfile() {
        return profile;
    }
}
