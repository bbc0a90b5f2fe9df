/*
 * Entry point callers use to start, feed and flush all analytics backends.
 */
package app.analytics;

import app.analytics.sessions.ConsentGate;

public interface AnalyticsTracker {
    void start();

    void track(ConsentGate... events);

    void flush();
}
