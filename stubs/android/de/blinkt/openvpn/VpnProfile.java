// Stand-in for the OpenVPN engine's profile (de.blinkt.openvpn.VpnProfile of the ics-openvpn fork
// the SDK was built with, which Maven Central doesn't serve): the fields and members the SDK uses.
package de.blinkt.openvpn;

import java.io.Serializable;
import java.util.HashSet;
import java.util.UUID;

import de.blinkt.openvpn.core.Connection;

public class VpnProfile implements Serializable {

    public String mName;
    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mUsername;
    public String mPassword;
    public String mCaFilename;
    public boolean mUseCustomConfig;
    public String mCustomConfigOptions = "";
    public HashSet<String> mAllowedAppsVpn = new HashSet<>();
    public boolean mAllowedAppsVpnAreDisallowed = true;
    public boolean mAllowLocalLAN;
    public Connection[] mConnections = new Connection[]{new Connection()};

    private final UUID mUuid;

    public VpnProfile(String name) {
        mUuid = UUID.randomUUID();
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
