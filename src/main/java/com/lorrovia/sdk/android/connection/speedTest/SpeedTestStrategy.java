/*
 * Lets callers swap how the server list is requested. An implementation receives the API URLs,
 * repository, secret key and credentials, and reports the resulting SpeedTestBody or an error
 * through the callback.
 */
package com.lorrovia.sdk.android.connection.speedTest;

import com.lorrovia.sdk.android.VPNCredentials;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.lorrovia.sdk.android.data.remote.AtomRepository;

/**
 * How the servers to dial are asked for.
 */
public interface SpeedTestStrategy {

    void getServers(ApiUrls apiUrls, AtomRepository atomRepository, String secretKey,
                    VPNCredentials vpnCredentials, Callback<SpeedTestBody> callback);
}
