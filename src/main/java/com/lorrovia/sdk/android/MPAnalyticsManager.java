/*
 * Reports VPN connection, shield, ping and API outcomes to Mixpanel. Each public track method
 * builds a JSONObject through details, which flattens the connection's session, method, country,
 * city, protocol, server address, IP and dialed port into Sdk_ keys, then optionally adds error,
 * packet or HTTP fields and hands the result to track. track sends only when a Mixpanel instance
 * exists and MPValidator lists the event name as enabled, so getInstance or setInstance, and
 * MPValidator's event list, must both be set up before anything is reported. The Mixpanel instance
 * is a static shared across threads, and its creation and replacement are synchronized.
 */
package com.lorrovia.sdk.android;

import android.content.Context;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.shield.model.AtomShieldMPStats;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the SDK's analytics events to Mixpanel, each with the connection's details. Nothing is
 * sent before an instance is set (the reseller's Mixpanel token comes with the inventory).
 */
public final class MPAnalyticsManager {

    /**
     * Shared by every track call. It stays null until getInstance gets a non-empty token or
     * setInstance supplies one, and while it is null every event is dropped.
     */
    private static MixpanelAPI mixpanel;

    private MPAnalyticsManager() {
    }

    /**
     * Creates the Mixpanel instance once; later calls return it and ignore their token. A null or
     * empty token with no instance yet returns null, so callers must check the result.
     */
    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (mixpanel == null && !TextUtils.isEmpty(token)) {
            mixpanel = MixpanelAPI.getInstance(context, token, false);
        }
        return mixpanel;
    }

    /**
     * Replaces the shared instance outright; passing null stops all tracking.
     */
    public static synchronized void setInstance(MixpanelAPI instance) {
        mixpanel = instance;
    }

    /**
     * Builds the properties every event shares. With null details the object stays empty. A null
     * city or protocol puts null, which org.json treats as removing the key, so those keys are
     * simply left out.
     */
    private static JSONObject details(ConnectionDetails connectionDetails) throws JSONException {
        JSONObject props = new JSONObject();
        if (connectionDetails != null) {
            props.put("Sdk_SessionId", connectionDetails.getSessionId());
            props.put("Sdk_ConnectionMethod", connectionDetails.getConnectionMethod());
            props.put("Sdk_Country", connectionDetails.getCountry());
            props.put("Sdk_City", connectionDetails.getCity() != null ? connectionDetails.getCity().getName() : null);
            props.put("Sdk_Protocol", connectionDetails.getProtocol() != null ? connectionDetails.getProtocol().getProtocol() : null);
            props.put("Sdk_ServerAddress", connectionDetails.getServerAddress());
            props.put("Sdk_ServerIP", connectionDetails.getServerIP());
            props.put("Sdk_DialedPort", connectionDetails.getDialedPort());
        }
        return props;
    }

    /**
     * Adds the exception's code and message on top of the shared properties; a null exception
     * gives the same result as the one-argument form.
     */
    private static JSONObject details(ConnectionDetails connectionDetails, AtomException exception) throws JSONException {
        JSONObject props = details(connectionDetails);
        if (exception != null) {
            props.put("Sdk_ErrorCode", exception.errorCode);
            props.put("Sdk_ErrorMessage", exception.errorMessage);
        }
        return props;
    }

    private static void track(String event, JSONObject props) {
        // Read once into a local, so a concurrent setInstance can't swap it between the check and
        // the call.
        MixpanelAPI instance = mixpanel;
        // Only the events the reseller has turned on are sent.
        if (instance != null && MPValidator.isEnabled(event)) {
            instance.track(event, props);
        }
    }

    public static void trackVpnConnectEvent(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_Connect", details(connectionDetails));
    }

    public static void trackVpnConnectedEvent(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_Connected", details(connectionDetails));
    }

    public static void trackVpnConnectedSpeedEvent(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_ConnectedSpeed", details(connectionDetails));
    }

    public static void trackVpnDisconnectedEvent(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_Disconnected", details(connectionDetails));
    }

    public static void trackVpnDisconnectedEvent(ConnectionDetails connectionDetails, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_Disconnected", details(connectionDetails));
    }

    public static void trackVpnPausedEvent(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_Paused", details(connectionDetails));
    }

    public static void trackVpnResumeEvent(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_Resumed", details(connectionDetails));
    }

    public static void trackVpnAttemptFailedEvent(AtomException exception, ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_AttemptFailed", details(connectionDetails, exception));
    }

    public static void trackVpnUnableToConnectEvent(AtomException exception, ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        track("Sdk_VPN_UnableToConnect", details(connectionDetails, exception));
    }

    /**
     * The packet loss figure is added only when ping stats are given; without them the event
     * carries just the details and the error.
     */
    public static void trackVpnUnableToBrowseEvent(AtomException exception, ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties, PingsStats pingsStats) throws JSONException {
        JSONObject props = details(connectionDetails, exception);
        if (pingsStats != null) {
            props.put("Sdk_PacketsLoss", pingsStats.getPacketsLoss());
        }
        track("Sdk_VPN_UnableToBrowse", props);
    }

    /**
     * atomState is put even when null, and in that case the Sdk_State key is simply absent.
     */
    public static void trackVPNConnectionCancelledEvent(ConnectionDetails connectionDetails, String atomState, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        JSONObject props = details(connectionDetails);
        props.put("Sdk_State", atomState);
        track("Sdk_VPN_Cancelled", props);
    }

    public static void trackVpnCancelFailedEvent(ConnectionDetails connectionDetails, String atomState, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties) throws JSONException {
        JSONObject props = details(connectionDetails);
        props.put("Sdk_State", atomState);
        track("Sdk_VPN_CancelFailed", props);
    }

    public static void trackRecommendedLocationEvent(ConnectionDetails connectionDetails) throws JSONException {
        track("Sdk_RecommendedLocation", details(connectionDetails));
    }

    /**
     * pingsStats is read without a null check, so callers must pass one.
     */
    public static void trackPingStatsEvent(PingsStats pingsStats, ConnectionDetails connectionDetails) throws JSONException {
        JSONObject props = details(connectionDetails);
        props.put("Sdk_PacketsSent", pingsStats.getPacketsSent());
        props.put("Sdk_PacketsReceived", pingsStats.getPacketsReceived());
        props.put("Sdk_PacketsLoss", pingsStats.getPacketsLoss());
        props.put("Sdk_PingHost", pingsStats.getPingHost());
        track("Sdk_PingStats", props);
    }

    public static void trackAtomShieldSuccess(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties, AtomShieldMPStats atomShieldMPStats) throws JSONException {
        track("Sdk_AtomShield_Success", details(connectionDetails));
    }

    /**
     * The error code and message come from the shield stats, not from an AtomException, and are
     * added only when those stats are given.
     */
    public static void trackAtomShieldFailed(ConnectionDetails connectionDetails, AtomManager.TimeTaken timeTaken, VPNProperties vpnProperties, AtomShieldMPStats atomShieldMPStats) throws JSONException {
        JSONObject props = details(connectionDetails);
        if (atomShieldMPStats != null) {
            props.put("Sdk_AtomShieldErrorCode", atomShieldMPStats.getSocketErrorCode());
            props.put("Sdk_AtomShieldErrorMessage", atomShieldMPStats.getSocketErrorMessage());
        }
        track("Sdk_AtomShield_Failed", props);
    }

    public static void trackApiSuccessEvent(ConnectionDetails connectionDetails, JSONObject httpParams) throws JSONException {
        // The httpParams keys are copied over the shared ones, so a same-named key from the
        // request wins.
        track("Sdk_API_Success", merge(details(connectionDetails), httpParams));
    }

    /**
     * Code and message are put after the merge, so they override any Sdk_ErrorCode or
     * Sdk_ErrorMessage already in httpParams: httpParams holding Sdk_ErrorCode 1 with code 500
     * sends 500.
     */
    public static void trackApiErrorEvent(ConnectionDetails connectionDetails, JSONObject httpParams, int code, String message) throws JSONException {
        JSONObject props = merge(details(connectionDetails), httpParams);
        props.put("Sdk_ErrorCode", code);
        props.put("Sdk_ErrorMessage", message);
        track("Sdk_API_Error", props);
    }

    /**
     * Same shape as the error event, sent under its own event name.
     */
    public static void trackApiFailureEvent(ConnectionDetails connectionDetails, JSONObject httpParams, int code, String message) throws JSONException {
        JSONObject props = merge(details(connectionDetails), httpParams);
        props.put("Sdk_ErrorCode", code);
        props.put("Sdk_ErrorMessage", message);
        track("Sdk_API_Failure", props);
    }

    /**
     * Changes and returns props itself. Keys from more overwrite equal keys in props, and a null
     * more leaves props unchanged.
     */
    private static JSONObject merge(JSONObject props, JSONObject more) throws JSONException {
        if (more != null) {
            java.util.Iterator<String> keys = more.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                props.put(key, more.get(key));
            }
        }
        return props;
    }
}
