package com.lorrovia.sdk.android;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.CoreManager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Location;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.StatusListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.strongswan.android.logic.VpnStateService;
import tasks.DelayedStateRunnable;

/**
 * Receives tunnel state from the strongSwan, OpenVPN and WireGuard stacks and connectivity
 * changes, and fans them out to the static listener lists. Analytics dispatch and the
 * "connected_event_sent" preference are kept in step with each state change.
 */
public class AtomManager extends CoreManager implements
        VpnStateService.VpnStateListener,
        InternetConnectivityListener,
        WireguardStateChangeListener {

    /**
     * Milliseconds between the disconnect analytics and the listener notification.
     */
    private static final long DISCONNECT_DELAY = 200;
    /**
     * Milliseconds after a pause before the status is polled with StatusNotifyRunnable.
     */
    private static final long PAUSE_EVENT_STATUS_POLL_DELAY = 300;
    /**
     * Preference key. When stored as true, the disconnect analytics event is not sent.
     */
    private static final String DISCONNECT_EVENT_SENT = "disconnect_event_sent";

    /**
     * Shared by every instance. Iteration is synchronized on this list everywhere except
     * onDisconnecting.
     */
    private static final List<VPNStateListener> mVpnStateListeners;

    private static final List<ConnectedLocationListener> mConnectedLocationListener;

    private static AtomManager sInstance;

    private static EventListener eventListener;

    public Context mContext;

    public String vpnState;
    List<InventoryCountry> mCountryInventoryList;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    static String atomState;
    private String vpnType;
    private String connectedTime;
    private IOpenVPNServiceInternal mOVpnService;
    /**
     * Static, so it survives instance changes. It is set by the connect event and cleared after
     * connected or cancelled.
     */
    private static boolean isConnectEventSent = false;
    private static AtomConfiguration mAtomConfiguration;


    /**
     * When set at disconnect time, onDisconnected diverts to onPaused, which clears it.
     */
    private boolean isPausingVPN;
    /**
     * Set only when at least one listener got onConnecting. onConnected sends connected analytics
     * only when it is set, and disconnect and pause clear it.
     */
    private boolean isConnectingCalled;
    OfflineInventoryProvider offlineInventoryProvider;
    AtomVPNRepository atomVPNRepository;



    /**
     * Rebuilds mCountryList only when both inventory lists are non-empty; otherwise the previous
     * list is kept. The data-center list is checked but not passed on.
     */
    private void mapDataCentersToCountries() {
        if (mInventoryDataCenterList != null && !mInventoryDataCenterList.isEmpty() &&
                mCountryInventoryList != null && !mCountryInventoryList.isEmpty()) {
            mCountryList = offlineInventoryProvider.getCountriesFromInventoryCountries(mCountryInventoryList);
        }
    }

    /**
     * Each case persists "connected_event_sent". It becomes true after connected, paused, resume
     * and unable-to-browse, and false after connect, disconnect, failed, unable-to-connect and
     * cancelled. onConnected reports a connected event only while it is false, so its value
     * decides whether a reconnect counts as a new connection.
     */
    private static void onAnalyticsEventListened(
            @EventListener.AtomAnalyticsEvent String action,
            AtomException exception,
            ConnectionDetails connectionDetails,
            AtomManager.TimeTaken timeTaken,
            VPNProperties vpnProperties) {
        switch (action) {
            case "AnalyticsConnectedEvent":
                if (sInstance != null) {
                    try {
                        // Locale.US keeps the formatted timestamp in ASCII digits whatever the
                        // device locale.
                        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

                        String timeStarted = Common.getSaveData(sInstance.mContext, "start_time");
                        String timeConnected = Common.getSaveData(sInstance.mContext, "end_time");
                        // Without a recorded connected time, both durations are reported as 0
                        // rather than computed.
                        if (sInstance.getConnectedTime(sInstance.mContext) != null) {
                            sInstance.connectedTime = format.format(sInstance.getConnectedTime(sInstance.mContext));
                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(Common.getTimesDifferenceInDouble(StatusListener.mConnectToServerStartTime, sInstance.connectedTime));
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(Common.getTimesDifferenceInDouble(timeStarted, timeConnected));
                        } else {
                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0);
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0);
                        }

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVpnConnectedEvent(connectionDetails, timeTaken, vpnProperties);
                        }
                        // Clears the in-flight attempt so a later cancel is not reported for a
                        // session that did connect.
                        isConnectEventSent = false;
                        // Stops repeated onConnected callbacks from sending the connected event
                        // again.
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsPausedEvent":
            case "AnalyticsDisconnectedEvent":
                try {
                    if (sInstance != null) {
                        // Both fields get the same value, measured from the connectedTime set by
                        // the connected event.
                        ConnectionDetails.getConnectionDetails().setTotalSessionLength(Common.getTimesDifferenceInInteger(sInstance.connectedTime, Common.getCurrentTime(Calendar.getInstance())));
                        ConnectionDetails.getConnectionDetails().setSessionDuration(Common.getTimesDifferenceInInteger(sInstance.connectedTime, Common.getCurrentTime(Calendar.getInstance())));

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            if (action.equalsIgnoreCase("AnalyticsPausedEvent")) {
                                MPAnalyticsManager.trackVpnPausedEvent(connectionDetails, timeTaken, vpnProperties);
                            } else if (!Common.getSavedBoolean(sInstance.mContext, DISCONNECT_EVENT_SENT)) {
                                MPAnalyticsManager.trackVpnDisconnectedEvent(connectionDetails, timeTaken, vpnProperties);
                            }
                        }
                        // True after a pause and false after a disconnect. A resume from pause
                        // therefore does not produce a second connected event, while a fresh
                        // connect after a disconnect does.
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", action.equalsIgnoreCase("AnalyticsPausedEvent"));
                    }
                    ConnectionDetails.saveConnectionDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;

            case "AnalyticsConnectEvent":
                try {
                    ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0);
                    ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0);
                    // Marks a connect attempt as in flight. Cancelled and unable-to-connect
                    // reporting depend on it until a connected or cancelled event clears it.
                    isConnectEventSent = true;

                    if (sInstance != null) {
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    }

                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectEvent(connectionDetails, timeTaken, vpnProperties);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                ConnectionDetails.saveConnectionDetails();

                break;

            case "AnalyticsVPNAttemptFailed":
                if (exception != null) {
                    // Validation errors and code 5039 are not tracked, but the connected flag is
                    // still cleared and details saved.
                    if (!(exception instanceof AtomValidationException) && exception.errorCode != 5039) {
                        try {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnAttemptFailedEvent(exception, connectionDetails, timeTaken, vpnProperties);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsUnableToConnectEvent":
                if (exception != null) {
                    if (!(exception instanceof AtomValidationException)) {
                        if (exception.errorCode != 5039 && exception.errorCode != 5034) {
                            try {
                                // Reported only when a connect event opened this attempt, except
                                // codes 5059 and 5060, which are reported even without one.
                                // Analytics must still be enabled in both cases.
                                if ((isConnectEventSent || exception.errorCode == 5059 || exception.errorCode == 5060) && mAtomConfiguration.isAnalyticsEnabled()) {
                                    MPAnalyticsManager.trackVpnUnableToConnectEvent(exception, connectionDetails, timeTaken, vpnProperties);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    ConnectionDetails.saveConnectionDetails();
                }

                // Runs even when the exception is null, so an OpenVPN session is stopped on every
                // unable-to-connect event.
                try {
                    if (sInstance != null && sInstance.vpnType == "OPEN_VPN") {
                        if (sInstance.mOVpnService != null) {
                            sInstance.mOVpnService.stopVPN(false);
                            sInstance.vpnState = "Disconnected";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "AnalyticsUnableToBrowseEvent":
                if (exception != null) {
                    if (!(exception instanceof AtomValidationException)) {
                        if (exception.errorCode != 5039 && exception.errorCode != 5034) {
                            try {
                                if (mAtomConfiguration.isAnalyticsEnabled()) {
                                    MPAnalyticsManager.trackVpnUnableToBrowseEvent(exception, connectionDetails, timeTaken, vpnProperties, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Unlike the other failure events, this leaves the connected flag true.
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", true);
                    ConnectionDetails.saveConnectionDetails();
                }

                break;

            case "AnalyticsCancelledEvent":
                try {
                    // A cancel is reported only while a connect event is outstanding. The elapsed
                    // time runs from the saved "start_time" to now.
                    if (isConnectEventSent) {
                        String startTime = Common.getSaveData(sInstance.mContext, "start_time");
                        String cancelTime = Common.getCurrentTime(Calendar.getInstance());
                        ConnectionDetails.getConnectionDetails().setTimeElapsedSinceConnect(Common.getTimesDifferenceInDouble(startTime, cancelTime));

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVPNConnectionCancelledEvent(connectionDetails, atomState, timeTaken, vpnProperties);
                        }

                        isConnectEventSent = false;
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConnectionDetails.saveConnectionDetails();
                break;

            case "AnalyticsCancelFailedEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnCancelFailedEvent(connectionDetails, atomState, timeTaken, vpnProperties);
                    }

                    if (sInstance != null) {
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    }

                } catch (JSONException ignored) {

                }
                break;
            case "AnalyticsRecommendedLocationEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackRecommendedLocationEvent(connectionDetails);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "AnalyticsVPNConnectedSpeed":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectedSpeedEvent(connectionDetails, timeTaken, vpnProperties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "AnalyticsResumeEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnResumeEvent(connectionDetails, timeTaken, vpnProperties);
                    }
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", true);

                    ConnectionDetails.saveConnectionDetails();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Static, so it works through sInstance. Listener callbacks run while holding the lock on
     * mVpnStateListeners.
     */
    private static void onConnected() {
        if (sInstance != null) {
            sInstance.resetPauseVPNServiceWhenConnected();
        }
        AutomationLogs.INSTANCE.printConnectedLogs();

        synchronized (mVpnStateListeners) {
            for (final VPNStateListener listener : mVpnStateListeners) {
                try {

                    // vpnState becomes "Connected" only if it already held a value.
                    if (sInstance != null && sInstance.vpnState != null) {
                        sInstance.vpnState = "Connected";
                        if (getInstance() != null) {
                            try {
                                getInstance().disableIks();
                                // A successful connect restarts auto-redial counting from zero.
                                getInstance().getVPNProperties().autoRedialCount = 0;
                            } catch (Exception ignored) {

                            }

                        }

                    }

                    if (sInstance != null && sInstance.isConnectingCalled) {
                        if (!Common.getSavedBoolean(sInstance.mContext, "connected_event_sent")) {
                            eventListener.onAnalyticsEvent("AnalyticsConnectedEvent", null, ConnectionDetails.getConnectionDetails());
                        }
                    }
                } catch (Exception ignored) {

                }
                // Runs once per listener, so with no listeners the last-state flag and protocol
                // slug are not updated.
                ConnectionDetails.getConnectionDetails().setLastStateConnected(true);

                listener.onConnected(ConnectionDetails.getConnectionDetails());

                listener.onConnected();
                if (ConnectionDetails.getConnectionDetails().getProtocol() != null) {
                    ConnectionDetails.getConnectionDetails().setLastDialedProtocolSlug(ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
                }

                if (getInstance() != null) {
                    // For every state listener, two DelayedStateRunnables are posted on the main
                    // thread: index 0 at 5000 ms and index 1 at 15000 ms.
                    int[] delays = {5 * 1000, 15 * 1000};
                    for (int i = 0; i < 2; i++) {
                        int index = i;
                        Handler connectHandler = new Handler(Looper.getMainLooper());
                        connectHandler.postDelayed(new DelayedStateRunnable(index, listener), delays[index]);
                    }

                    // Nested inside the state-listener loop, so each state listener triggers one
                    // lookup per location listener. For example, 2 state listeners and 3 location
                    // listeners give 6 requests.
                    for (final ConnectedLocationListener connectedLocationListener : mConnectedLocationListener) {
                        try {
                            final AtomManager amIinstance = getInstance();
                            if (amIinstance != null && "CONNECTED".equalsIgnoreCase(amIinstance.getCurrentVpnStatus(amIinstance.mContext))) {
                                amIinstance.getConnectedLocation(new Callback<Location>() {
                                    @Override
                                    public void onSuccess(Location publicLocationInfo) {
                                        // The lookup is asynchronous and the tunnel may have
                                        // dropped meanwhile, so a result arriving after the status
                                        // left CONNECTED is discarded.
                                        if (amIinstance == null || !amIinstance.getCurrentVpnStatus(AtomManager.getCurrentInstance().getContext()).equalsIgnoreCase("CONNECTED")) {
                                            return;
                                        }
                                        if (publicLocationInfo != null) {
                                            IP2LocationResponse ip2LocationResponse = new IP2LocationResponse();
                                            ip2LocationResponse.setIp(publicLocationInfo.getIp());
                                            if (publicLocationInfo.getCity() != null) {
                                                ip2LocationResponse.setCity(publicLocationInfo.getCity().getName());
                                            }
                                            if (publicLocationInfo.getCountry() != null) {
                                                ip2LocationResponse.setCountry(publicLocationInfo.getCountry().getName());
                                                ip2LocationResponse.setIso2(publicLocationInfo.getCountry().getIsoCode());
                                                ip2LocationResponse.setLatitude("" + publicLocationInfo.getCountry().getLatitude());
                                                ip2LocationResponse.setLongitude("" + publicLocationInfo.getCountry().getLongitude());
                                            }
                                            ConnectionDetails.getConnectionDetails().setLocationAPISuccess(true);
                                            ConnectionDetails.getConnectionDetails().setIp2LocationResponse(ip2LocationResponse);

                                            // Success is signalled with error code 0 and an empty
                                            // message, not a null exception.
                                            connectedLocationListener.onConnectedLocation(publicLocationInfo, new AtomException(0, ""));
                                        } else {
                                            connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                        }
                                    }

                                    @Override
                                    public void onNetworkError(AtomException networkError) {
                                        // Failures are surfaced as 5110 only while still
                                        // connected; otherwise they are dropped silently.
                                        if (getInstance() != null && getInstance().getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                            connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                        }
                                    }

                                    @Override
                                    public void onError(AtomException logicError) {
                                        if (getInstance() != null && getInstance().getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                            connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        // Runs once per connect, after all listeners were notified, even when none are registered.
        if (sInstance != null) {
            new IperfTest(sInstance).performIperfTest();
            sInstance.initializeAtomShield();
            // Manual connections with dedicated DNS reset the server queue after connecting.
            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.MANUAL_WITH_DEDICATED_DNS) {
                sInstance.resetServerQueue();
            }
        }
    }

    private void onConnecting() {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener listener : mVpnStateListeners) {
                isConnectingCalled = true;
                listener.onConnecting();
            }
        }
    }

    private void onDialError(AtomException exception, ConnectionDetails connectionDetails, String newState) {
        synchronized (mVpnStateListeners) {
            vpnState = newState;
            for (VPNStateListener listener : mVpnStateListeners) {
                // Inside the listener loop, so each analytics event is sent once per registered
                // listener.
                if (exception.retryable) {
                    eventListener.onAnalyticsEvent("AnalyticsApiErrorEvent", exception, ConnectionDetails.getConnectionDetails());
                }
                if (!(exception instanceof AtomValidationException)) {
                    eventListener.onAnalyticsEvent("AnalyticsUnableToConnectEvent", exception, ConnectionDetails.getConnectionDetails());
                }
                listener.onDialError(exception, connectionDetails);
            }
        }

        AutomationLogs.INSTANCE.printDialError(exception.errorMessage, exception.errorCode);
    }

    private void onDisconnected(final boolean isCancelled) {
        Common.printTestLog("AtomManager.onDisconnected isCancelled: " + isCancelled + " - vpnStateListener: " + mVpnStateListeners.size());

        atomVPNRepository.cancelConnectedLocationInfoApiRequest();
        // A disconnect that was requested as a pause is reported as a pause only. No disconnect
        // analytics are sent and listeners get no disconnect callback.
        if (isPausingVPN) {
            onPaused();
            return;
        }

        synchronized (mVpnStateListeners) {
            vpnState = "Disconnected";
            for (final VPNStateListener listener : mVpnStateListeners) {
                if (isCancelled) {
                    eventListener.onAnalyticsEvent("AnalyticsCancelledEvent", null, ConnectionDetails.getConnectionDetails());
                } else {
                    if (!Common.getSavedBoolean(mContext, DISCONNECT_EVENT_SENT)) {
                        Common.printTestLog("Sending Disconnect Event, AtomManager.onDisconnected");
                        eventListener.onAnalyticsEvent("AnalyticsDisconnectedEvent", null, ConnectionDetails.getConnectionDetails());
                        Common.saveBoolean(mContext, DISCONNECT_EVENT_SENT, false);
                    }
                }

                ConnectionDetails.getConnectionDetails().setCancelled(isCancelled);

                Handler handler = new Handler(Looper.getMainLooper());
                // Listeners hear about the disconnect 200 ms later on the main thread. This is
                // after the analytics event and setCancelled have already run for that listener.
                handler.postDelayed(() -> notifyDisconnected(listener, isCancelled), DISCONNECT_DELAY);

                if (sInstance != null) {
                    sInstance.isConnectingCalled = false;
                }
            }
        }

        // A disconnect during a change-over connection re-enables Iks and continues the
        // change-over, unless the user cancelled.
        boolean changeOverconnection = ConnectionDetails.getConnectionDetails() != null && ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == DisconnectionMethodType.COCDisconnected;
        if (!isCancelled && changeOverconnection) {
            enableIks();
            disconnectedOnConnectionOverConnection();
        }
    }

    private void onDisconnecting() {
        vpnState = "Disconnecting";
        AutomationLogs.INSTANCE.printVPNStatus("Disconnecting");

        // Not synchronized on the list, unlike the other notifiers. Null entries are skipped.
        for (VPNStateListener listener : mVpnStateListeners) {
            if (listener != null) {
                listener.onDisconnecting(ConnectionDetails.getConnectionDetails());
            }
        }
    }

    private void onPaused() {
        // Cleared first so the next disconnect is handled as a real disconnect.
        isPausingVPN = false;
        vpnState = "Paused";
        AutomationLogs.INSTANCE.printVPNStatus("Paused");

        synchronized (mVpnStateListeners) {
            ConnectionDetails.getConnectionDetails().setCancelled(false);
            // Sent once, outside the listener loop, unlike the per-listener events in
            // onDisconnected.
            eventListener.onAnalyticsEvent("AnalyticsPausedEvent", null, ConnectionDetails.getConnectionDetails());
            for (VPNStateListener listener : mVpnStateListeners) {
                if (listener != null) {
                    listener.onPaused(null, ConnectionDetails.getConnectionDetails());
                }
            }
        }
        isConnectingCalled = false;
        checkUTBDetection("Paused");
        UtilsKt.logD("Start PauseVPNTimerService now", "_Pause");
        Handler connectHandler = new Handler(Looper.getMainLooper());
        connectHandler.postDelayed(new StatusNotifyRunnable(2, this), PAUSE_EVENT_STATUS_POLL_DELAY);
    }

}
