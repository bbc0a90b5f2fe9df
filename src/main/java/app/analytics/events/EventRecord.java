package app.analytics.events;

import app.analytics.AnalyticsConfig;
import app.analytics.sessions.ConsentGate;

/** A timing metric, reported under its metric key. */
public interface EventRecord extends ConsentGate {
    String getMetricKey(AnalyticsConfig kit);
}
