package com.lorrovia.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

/**
 * Invisible activity that asks for the VPN permission when needed, then starts the IKEv2
 * connection of the SDK's saved strongSwan profile.
 */
public class LaunchIkevVpn extends Activity {

    private static final int PREPARE_VPN_SERVICE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            startActivityForResult(prepare, PREPARE_VPN_SERVICE);
        } else {
            onActivityResult(PREPARE_VPN_SERVICE, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PREPARE_VPN_SERVICE && resultCode == RESULT_OK) {
            LaunchIkevVpnService.startCharon(this);
        }
        finish();
    }
}
