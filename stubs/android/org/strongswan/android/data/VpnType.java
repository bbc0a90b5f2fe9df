// Stand-in for the strongSwan engine's VPN types (org.strongswan.android.data.VpnType of the
// strongSwan fork the SDK was built with, which Maven Central doesn't serve).
package org.strongswan.android.data;

import java.util.EnumSet;

public enum VpnType {
    IKEV2_EAP(EnumSet.of(VpnTypeFeature.USER_PASS));

    public enum VpnTypeFeature {
        USER_PASS,
        CERTIFICATE
    }

    private final EnumSet<VpnTypeFeature> features;

    VpnType(EnumSet<VpnTypeFeature> features) {
        this.features = features;
    }

    public boolean has(VpnTypeFeature feature) {
        return features.contains(feature);
    }
}
