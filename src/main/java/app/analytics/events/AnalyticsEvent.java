package app.analytics.events;

import app.analytics.AnalyticsConfig;
import app.analytics.sessions.ConsentGate;

import java.util.LinkedHashMap;

/**
 * A named event with params. EventDispatcher sets the current IP address on it before it fires.
 */
public abstract class AnalyticsEvent implements ConsentGate {
    public String ipAddress = "";

    public abstract String getEventName(AnalyticsConfig kit);

    public LinkedHashMap<String, Object> collectParams(AnalyticsConfig kit) {
        return new LinkedHashMap<>();
    }

    @Override
    public boolean isAllowed(AnalyticsConfig kit) {
        return ConsentGate.ConsentGateHelper.allows(this, kit);
    }
}
