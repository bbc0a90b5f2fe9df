package app.analytics.events;

import app.analytics.AnalyticsConfig;
import app.analytics.sessions.ConsentGate;

import java.util.LinkedHashMap;

/** The user's properties (alias, account code, email, username), given to sinks through onStateEvent. */
public interface UserPropertiesEvent extends ConsentGate {
    LinkedHashMap<String, Object> buildParams(AnalyticsConfig kit);
}
