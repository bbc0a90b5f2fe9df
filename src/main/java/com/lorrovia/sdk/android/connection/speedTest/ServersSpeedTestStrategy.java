/*
 * Builds the server query from the VPN properties and adds the VPN username when credentials are
 * given. It then posts the query through the repository to the speed-test server endpoint taken
 * from the API URLs. The reply comes back on the callback as a SpeedTestBody.
 */
package com.lorrovia.sdk.android.connection.speedTest;

import com.lorrovia.sdk.android.VPNCredentials;
import com.lorrovia.sdk.android.VPNProperties;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.lorrovia.sdk.android.data.remote.AtomRepository;

import java.util.HashMap;

/**
 * Asks the speed-test API for the fastest servers that match the VPN properties (location,
 * protocols, filters) for the VPN user.
 */
public class ServersSpeedTestStrategy implements SpeedTestStrategy {

    private final VPNProperties vpnProperties;

    public ServersSpeedTestStrategy(VPNProperties vpnProperties) {
        this.vpnProperties = vpnProperties;
    }

    @Override
    public void getServers(ApiUrls apiUrls, AtomRepository atomRepository, String secretKey,
                           VPNCredentials vpnCredentials, Callback<SpeedTestBody> callback) {
        HashMap<String, Object> params = Common.getVpnPropertiesParam(vpnProperties);
        // With null credentials the request goes out with no sUsername key at all.
        if (vpnCredentials != null) {
            params.put("sUsername", vpnCredentials.getUsername());
        }
        // AtomRepository sends this map as the JSON body and copies the reply envelope's header
        // onto the SpeedTestBody before calling back.
        atomRepository.getServers(apiUrls.getSpeedtest_getServersWithoutPsk(), apiUrls.getAuthAccessToken(),
                secretKey, params, callback);
    }
}
