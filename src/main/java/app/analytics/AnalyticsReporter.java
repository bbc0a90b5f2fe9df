package app.analytics;

import app.analytics.event.AppEvent;
import app.analytics.event.TimingMetric;
import app.analytics.sessions.ConsentGate;
import app.storage.AppStateStore;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.DialingType;
import com.google.gson.Gson;
import com.sylevex.core.model.AtomInnerException;
import com.sylevex.core.model.AtomInnerExceptionKt;
import com.sylevex.core.model.NotificationData;
import com.sylevex.core.network.RecentConnection;
import com.sylevex.core.network.SpeedTestResponseParser;
import com.sylevex.core.network.VpnConnectionProperties;

/**
 * Builds app events from connection state and storage and sends each one through the tracker.
 */
public final class AnalyticsReporter {
    public final AnalyticsTracker analytics;
    public final Gson gson;
    public final AppStateStore persistenceStorage;
    public final RecentConnection recentConnection;
    public final SpeedTestResponseParser speedTestResponseParser;

    public AnalyticsReporter(AnalyticsTracker analytics, RecentConnection recentConnection, AppStateStore persistenceStorage, SpeedTestResponseParser speedTestResponseParser, Gson gson) {
        this.analytics = analytics;
        this.recentConnection = recentConnection;
        this.persistenceStorage = persistenceStorage;
        this.speedTestResponseParser = speedTestResponseParser;
        this.gson = gson;
    }

    public final void logOpenPushNotificationEvent(NotificationData notification) {
        // Nothing is reported for this event.
    }

    public final void trackSubscription(String billingCycle, String paymentGateway, String status) {
        // Nothing is reported for this event.
    }

    public final void reportStatus(boolean networkConnected) {
        // The connect event and the timing metric singleton go out as two separate track calls, in
        // this order.
        this.analytics.track(new ConsentGate[]{new AppEvent.VpnConnect(this.recentConnection.getConnectionProperties(), this.persistenceStorage.isAutoUpdate(), networkConnected)});
        this.analytics.track(TimingMetric.TtcMetric.INSTANCE);
    }

    public final void reportError(String error, String reason) {
        this.analytics.track(new ConsentGate[]{new AppEvent.Logout(error, reason)});
    }

    public final void reportDisconnect(String error, String exception) {
        this.analytics.track(new ConsentGate[]{new AppEvent.FailPurchaseApi(error, exception)});
    }

    /**
     * Null session id, server address and protocol name become empty strings; server IP is passed
     * through as returned. Non-VPN dialing reports the protocol as "Automatic". Returns the same
     * event instance that was tracked.
     */
    public final AppEvent.UnableToConnect reportConnected(ConnectionDetails connectionDetails, boolean error, int buildType, AtomException exception) {
        String serverIP = connectionDetails.getServerIP();
        String sessionId = connectionDetails.getSessionId();
        if (sessionId == null) {
            sessionId = "";
        }
        String serverAddress = connectionDetails.getServerAddress();
        if (serverAddress == null) {
            serverAddress = "";
        }
        String name;
        if (connectionDetails.getDialingType() == DialingType.VPN) {
            Protocol protocol = connectionDetails.getProtocol();
            name = protocol != null ? protocol.getName() : null;
            if (name == null) {
                name = "";
            }
        } else {
            name = "Automatic";
        }
        VpnConnectionProperties connectionProperties = this.recentConnection.getConnectionProperties();
        AtomInnerException innerException = AtomInnerExceptionKt.toAtomInnerException(exception);
        boolean network = this.persistenceStorage.isAutoUpdate();
        AppEvent.UnableToConnect event = new AppEvent.UnableToConnect(serverIP, sessionId, serverAddress, name, connectionProperties, error, buildType, innerException, network);
        this.analytics.track(new ConsentGate[]{event});
        return event;
    }

    public final void logLocationError(String error) {
        // Nothing is reported for this event.
    }

    public final void logErrorEvent(Protocol protocol) {
        // Nothing is reported for this event.
    }

    public final void dataFetchFailEvent() {
        // Nothing is reported for this event.
    }

    /**
     * These report methods are static, so they can be called without a reporter instance.
     */
    public static void reportConnectAttempt(String connectVia, String selectedInterface, String duration, String error, String selectedInterfaceScreen, String selectedProtocolName, String details) {
        // Nothing is reported for this event.
    }

    public static void reportConnectSelected(String connectVia, String selectedInterface, String duration, String error, String selectedInterfaceScreen, String selectedProtocolName, String details) {
        // Nothing is reported for this event.
    }

    public static void reportLogin(String loginVia, String timeMillis, String method, String reason) {
        // Nothing is reported for this event.
    }

    public static void reportPayment(String billingCycle, String paymentGateway, String via, String error, String payVia, String cityName) {
        // Nothing is reported for this event.
    }

    /** The sign-in and renewal screens' events; like the static ones above, nothing is reported for them. */
    public final void reportLoginSuccess(String loginVia, String method) {
    }

    public final void reportLoginFailed(String method, String action, String reason) {
    }

    public final void logLoginPrompt(String loginVia, String method) {
    }

    public final void logRenewClicked(String billingCycle, String paymentGateway, String via) {
    }

    public final void logRenewNotice(String billingCycle, String paymentGateway, String via, String status) {
    }

    public final void logEmailDialogShown(String billingCycle, String paymentGateway, String via) {
    }

    public final void logEmailDialogViewed(String billingCycle, String paymentGateway, String via) {
    }

    public final void logLocationSelected(String itemType, String screen, String locationType, String locationName, String connectedLocationName) {
    }
}
