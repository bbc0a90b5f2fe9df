// Stand-in for the OpenVPN engine's server entry (de.blinkt.openvpn.core.Connection of the
// ics-openvpn fork): the fields the SDK sets.
package de.blinkt.openvpn.core;

import java.io.Serializable;

public class Connection implements Serializable {
    public String mServerName = "openvpn.example.com";
    public String mServerPort = "1194";
    public boolean mUseUdp = true;
    public String mCustomConfiguration = "";
    public boolean mUseCustomConfig;
}
