/*
 * When started with the pause action it asks AtomManager, if one exists, to pause and finishes at
 * once. Otherwise it binds OpenVPNService and records whether binding succeeded, so that onDestroy
 * unbinds only a connection that was actually registered. The package-level static accessors read
 * and write the service handle from outside the instance, and the handle stays null until
 * something sets it.
 */
package com.lorrovia.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Invisible activity behind the OpenVPN notification's buttons: pauses the VPN, or binds the
 * OpenVPN service and stops it (see DisconnectVPN$1), then finishes.
 */
public class DisconnectVPN extends Activity {

    private IOpenVPNServiceInternal mService;
    private final DisconnectVPN$1 mConnection = new DisconnectVPN$1(this);
    private boolean bound;

    static void setOpenVpnService(DisconnectVPN activity, IOpenVPNServiceInternal service) {
        activity.mService = service;
    }

    static IOpenVPNServiceInternal getOpenVpnService(DisconnectVPN activity) {
        return activity.mService;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action is checked before any binding, so the pause path never touches the service;
        // calling equals on the constant also copes with a null action.
        if ("com.lorrovia.sdk.android.PAUSE_VPN_FROM_NOTIFICATION".equals(getIntent().getAction())) {
            if (AtomManager.getInstance() != null) {
                AtomManager.getInstance().pauseWgFromNotification();
            }
            finish();
            return;
        }
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction(OpenVPNService.START_SERVICE);
        // bindService returns false when binding fails, and onDestroy then skips unbindService,
        // which would throw for a connection that was never registered.
        bound = bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        if (bound) {
            unbindService(mConnection);
            bound = false;
        }
        super.onDestroy();
    }
}
