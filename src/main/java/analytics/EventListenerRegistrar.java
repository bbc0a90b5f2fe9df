/*
 * Keeps the analytics logger and registers a new EventListener on the given delegator during
 * construction.
 */
package analytics;

public final class EventListenerRegistrar {
    public final A4.a_2 analyticsLogger;

    public EventListenerRegistrar(f3.a_2 delegator, A4.a_2 firebaseAnalytics) {
        analyticsLogger = firebaseAnalytics;
        EventListener eventListener = new EventListener(this);
        delegator.a(eventListener);
    }
}
