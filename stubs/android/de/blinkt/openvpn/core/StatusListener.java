// Stand-in for the OpenVPN fork's status listener (de.blinkt.openvpn.core.StatusListener): the
// connection times and the flag the SDK keeps in it.
package de.blinkt.openvpn.core;

public class StatusListener {
    public static String mLastConnectedTime = "";
    public static String mConnectToServerStartTime = "";
    public static boolean shouldCallDisconnect = true;
}
