// Stand-in for the strongSwan engine's profile database (org.strongswan.android.data
// .VpnProfileDataSource of the strongSwan fork): the profiles of this process, by id.
package org.strongswan.android.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class VpnProfileDataSource {

    /**
     * Profiles live in this process-wide map, not in strongSwan's SQLite database, so the context,
     * open and close do nothing.
     */
    private static final Map<Long, VpnProfile> profiles = new HashMap<>();
    private static long nextId = 1;

    public VpnProfileDataSource(Context context) {
    }

    public VpnProfileDataSource open() {
        return this;
    }

    public void close() {
    }

    public VpnProfile getVpnProfile(long id) {
        synchronized (profiles) {
            return profiles.get(id);
        }
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        synchronized (profiles) {
            profile.setId(nextId++);
            profiles.put(profile.getId(), profile);
        }
        return profile;
    }

    public boolean updateVpnProfile(VpnProfile profile) {
        synchronized (profiles) {
            if (!profiles.containsKey(profile.getId())) {
                return false;
            }
            profiles.put(profile.getId(), profile);
        }
        return true;
    }
}
