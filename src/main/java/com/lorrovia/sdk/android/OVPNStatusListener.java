/*
 * Android Service that, once started, registers itself as a VpnStatus state listener and reacts to
 * OpenVPN connection levels. On connect it records that the last state was connected, turns IKS
 * off and resets the redial counter. On a later drop that was neither manual nor cancelled, it
 * turns IKS on and, if auto-redial is set, schedules a single reconnect through AtomManager. A
 * start intent carrying DisconnectFromNotification makes the not-connected state run the
 * notification-disconnect path instead, which records the disconnect, tracks analytics,
 * unregisters and stops the service. State shared across callbacks lives in the ConnectionDetails
 * singleton and in the AtomManager VPNProperties redial counter.
 */
package com.lorrovia.sdk.android;

import android.app.Service;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.lorrovia.sdk.android.common.Common;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import app.sinkhole.ui.IkevServiceManager;

import org.json.JSONException;

public class OVPNStatusListener extends Service implements VpnStatus.StateListener {
    /**
     * Gates updateState. While it is false, the next update is only used to set it to true. A
     * start intent with the DisconnectFromNotification extra sets it to true at once.
     */
    boolean intentChk = false;
    /**
     * Copied from the start intent's extra. When true, the not-connected state is handled as a
     * disconnect from the notification rather than as a connection drop.
     */
    boolean isDisconnectedFromNotification;

    /**
     * Asks AtomManager to disable IKS only if the "enabled" flag in IkevServiceManager's default
     * preferences is true. Any exception is swallowed so a state callback never throws from here.
     */
    private void disableIKSOnConnected() {
        try {
            if (PreferenceManager.getDefaultSharedPreferences(IkevServiceManager.getInstance(AtomManager.getAppInstance().getApplicationContext()).context).getBoolean("enabled", false)) {
                if (AtomManager.getInstance() != null) {
                    AtomManager.getInstance().disableIks();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Enables IKS only when ConnectionDetails marks IKS as enabled and the "enabled" preference is
     * still false, so a second drop does not call enable again. Exceptions are swallowed.
     */
    private void enableIKSonAutoDC() {
        try {
            IkevServiceManager ivInst = IkevServiceManager.getInstance(AtomManager.getAppInstance().getApplicationContext());

            if (ConnectionDetails.getConnectionDetails().isIKSEnabled()) {
                if (!PreferenceManager.getDefaultSharedPreferences(ivInst.context).getBoolean("enabled", false)) {

                    ivInst.enable();
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destruction so VpnStatus stops calling this instance.
        VpnStatus.removeStateListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent sets intentChk to false, so the next state update is skipped. A non-null
        // intent without the extra leaves both flags as they were.
        if (intent != null){
            BaseBundle extras = intent.getExtras();

            if (intent.hasExtra("service_flag") ){
            }
            // The extra arms update handling immediately and fixes how the next not-connected
            // state is treated.
            if ((extras != null) && extras.containsKey("DisconnectFromNotification")) {
                intentChk = true;
                isDisconnectedFromNotification = extras.getBoolean("DisconnectFromNotification");
            }
        }else {
            intentChk = false;
        }
        // Registration happens on each start command rather than in onCreate, so no state updates
        // arrive before the service is started.
        VpnStatus.addStateListener(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent Intent) {
        // Levels are acted on only after intentChk is true; levels not listed in the switch are
        // ignored.
        if (intentChk) {
            switch (level) {
                case LEVEL_CONNECTING_NO_SERVER_REPLY_YET:
                    // A connecting level whose state text is RECONNECTING, compared
                    // case-insensitively, is handled like an automatic drop and turns IKS on.
                    if (!TextUtils.isEmpty(state) && state.equalsIgnoreCase("RECONNECTING")) {
                        enableIKSonAutoDC();
                    }
                    break;
                case LEVEL_CONNECTED:
                    // Setting last-connected here is what lets a later not-connected level count
                    // as a drop.
                    ConnectionDetails.getConnectionDetails().setLastStateConnected(true);
                    disableIKSOnConnected();
                    try {
                        if (AtomManager.getInstance() != null) {
                            // Resetting to 0 lets the next drop schedule one fresh reconnect.
                            // Failures here, such as null VPNProperties, are ignored.
                            AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                        }
                    } catch (Exception ignored) {
                    }

                    break;
                case LEVEL_NOTCONNECTED:
                    // A notification disconnect takes priority over all drop handling.
                    if (isDisconnectedFromNotification) {
                        disconnectFromNotification();

                    } else {

                        // Only a drop after a connected state, not manual and not cancelled,
                        // counts as AutoDisconnected. A first connect that never succeeded reaches
                        // neither branch.
                        if (ConnectionDetails.getConnectionDetails().isLastStateConnected()) {
                            if (!ConnectionDetails.getConnectionDetails().isDisconnectedManually() && !ConnectionDetails.getConnectionDetails().isCancelled()) {

                                ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.AutoDisconnected);
                                enableIKSonAutoDC();
                                try {
                                    if (AtomManager.getInstance() != null && AtomManager.getInstance().getVPNProperties() != null && AtomManager.getInstance().getVPNProperties().autoRedialOnConnectionDrop) {
                                        // Allows one reconnect per drop sequence. With the counter
                                        // at 0, a reconnect is scheduled and the counter becomes
                                        // 1. If another not-connected level arrives before a
                                        // connect resets it, the counter is 1, so it is reset to 0
                                        // and last-connected is cleared, which stops further
                                        // redials.
                                        if (AtomManager.getInstance().getVPNProperties().autoRedialCount < 1) {
                                            // Runs on the main thread after 200 ms. Cancellation
                                            // is checked again inside, because the user may cancel
                                            // during the delay, and the counter rises only when a
                                            // reconnect is actually issued.
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (!ConnectionDetails.getConnectionDetails().isCancelled()) {
                                                        AtomManager.getInstance().reconnect(getApplicationContext());
                                                        AtomManager.getInstance().getVPNProperties().autoRedialCount++;
                                                    }
                                                }
                                            }, 200);
                                        } else {
                                            AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                                            ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
                                        }
                                    }
                                } catch (Exception ignored) {
                                    // After any failure the counter is reset so the next drop
                                    // starts from zero.
                                    if (AtomManager.getInstance() != null) {
                                        AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The first update after a start without the notification extra is consumed here; it
            // only arms later handling.
            intentChk = true;
        }

    }

    /**
     * Unregisters first so no further levels reach this instance. It then marks the disconnect in
     * ConnectionDetails as manual and from the notification, writes the analytics flags, tracks
     * the disconnected event and stops the service.
     */
    private void disconnectFromNotification() {
        VpnStatus.removeStateListener(this);
        try {
            ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);

            try {
                // Flags are written before tracking. The disconnect event is marked as sent and
                // the connected event as not sent. If tracking throws JSONException,
                // disconnect_event_sent is set back to false.
                Common.saveBoolean(this, "notification_disconnect", true);
                Common.saveBoolean(this, "disconnect_event_sent", true);
                Common.saveBoolean(this, "connected_event_sent", false);
                MPAnalyticsManager.trackVpnDisconnectedEvent(ConnectionDetails.getConnectionDetails(), AtomManager.getInstance().getVPNProperties());
            } catch (JSONException e) {
                Common.saveBoolean(this, "disconnect_event_sent", false);
            }
        } catch (Exception e) {
            // Any other failure, such as a null AtomManager instance, also leaves
            // disconnect_event_sent false.
            Common.saveBoolean(this, "disconnect_event_sent", false);
        }
        // Stopping the service leads to onDestroy, which calls removeStateListener again for this
        // instance.
        stopService(new Intent(AtomManager.getAppInstance(), OVPNStatusListener.class));
    }

    @Override
    public void setConnectedVPN(String uuid) {

    }
}
