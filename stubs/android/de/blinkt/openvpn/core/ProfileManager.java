// Stand-in for the OpenVPN engine's profile store (de.blinkt.openvpn.core.ProfileManager of the
// ics-openvpn fork): the profiles of this process, by UUID and by name.
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {

    private static ProfileManager instance;
    private static final Map<String, VpnProfile> profiles = new LinkedHashMap<>();
    private static VpnProfile lastConnectedProfile;

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public void addProfile(VpnProfile profile) {
        synchronized (profiles) {
            profiles.put(profile.getUUID().toString(), profile);
        }
    }

    /**
     * Only kept in memory here; ics-openvpn also writes the profile to a file.
     */
    public static void saveProfile(Context context, VpnProfile profile) {
        synchronized (profiles) {
            profiles.put(profile.getUUID().toString(), profile);
        }
    }

    /**
     * Empty here: profiles stay in memory, while ics-openvpn writes the profile list to shared
     * preferences.
     */
    public void saveProfileList(Context context) {
    }

    public void removeProfile(Context context, VpnProfile profile) {
        synchronized (profiles) {
            profiles.remove(profile.getUUID().toString());
        }
    }

    public VpnProfile getProfileByName(String name) {
        synchronized (profiles) {
            for (VpnProfile profile : profiles.values()) {
                if (profile.mName != null && profile.mName.equals(name)) {
                    return profile;
                }
            }
        }
        return null;
    }

    public static VpnProfile get(Context context, String uuid) {
        synchronized (profiles) {
            return profiles.get(uuid);
        }
    }

    static void setConnectedVpnProfile(VpnProfile profile) {
        lastConnectedProfile = profile;
    }

    /**
     * The profile last connected (the fork's second argument names the VPN interface).
     */
    public static VpnProfile getLastConnectedProfile(Context context, String interfaceName) {
        return lastConnectedProfile;
    }
}
