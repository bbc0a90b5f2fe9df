// Stand-in for the OpenVPN engine's launcher activity (de.blinkt.openvpn.LaunchVPN of the
// ics-openvpn fork): asks for the VPN permission when needed, then starts the profile named by the
// shortcut UUID extra.
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;

public class LaunchVPN extends Activity {

    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";
    private static final int START_VPN_PROFILE = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent prepare = VpnService.prepare(this);
        if (prepare != null) {
            startActivityForResult(prepare, START_VPN_PROFILE);
        } else {
            onActivityResult(START_VPN_PROFILE, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_VPN_PROFILE && resultCode == RESULT_OK) {
            OpenVPNService.startVpn(this, getIntent().getStringExtra(EXTRA_KEY));
        }
        finish();
    }
}
