/*
 * Contract for one analytics backend and the routing that picks its typed callback.
 * EventDispatcher calls init when it is built, and start and flush later, but only on sinks whose
 * isEnabled is true. Delivery goes through fire into EventRouter.route, which uses getConfig for
 * the consent check before any callback runs.
 */
package app.analytics;

import app.analytics.sessions.ConsentGate;
import app.analytics.events.AnalyticsEvent;
import app.analytics.events.ContentView;
import app.analytics.events.EventProperties;
import app.analytics.events.EventRecord;
import app.analytics.events.UserPropertiesEvent;

import com.sylevex.core.analytics.exceptions.UnsupportedEventException;

/**
 * One analytics backend. Events reach the typed on*Event callbacks through EventRouter.route,
 * which first checks consent against getConfig().
 */
public interface AnalyticsSink {

    void init();

    void start();

    boolean isEnabled();

    String getName();

    /**
     * Passed to each event's isAllowed during routing, and used by EventDispatcher as the key into
     * EnabledFlags.byKey.
     */
    AnalyticsConfig getConfig();

    void onScreenEvent(EventProperties events);

    void onConnectionEvent(AnalyticsEvent analyticsEvent);

    void onAppEvent(ContentView event);

    void onStateEvent(UserPropertiesEvent stateEvent);

    void onErrorEvent(EventRecord event);

    /**
     * Default delivery path; a sink that overrides fire without calling route also skips the
     * consent check in route.
     */
    default void fire(ConsentGate event) {
        EventRouter.route(this, event);
    }

    void flush();

    final class EventRouter {
        /**
         * A disallowed event is dropped without any type check. An allowed one goes to the first
         * matching type in this order, so an event that is both an AnalyticsEvent and an
         * EventRecord reaches only onConnectionEvent. An allowed event of none of the five types
         * throws UnsupportedEventException.
         */
        public static void route(AnalyticsSink sink, ConsentGate event) {
            if (event.isAllowed(sink.getConfig())) {
                if (event instanceof AnalyticsEvent) {
                    sink.onConnectionEvent((AnalyticsEvent) event);
                } else if (event instanceof EventRecord) {
                    sink.onErrorEvent((EventRecord) event);
                } else if (event instanceof ContentView) {
                    sink.onAppEvent((ContentView) event);
                } else if (event instanceof UserPropertiesEvent) {
                    sink.onStateEvent((UserPropertiesEvent) event);
                } else if (event instanceof EventProperties) {
                    sink.onScreenEvent((EventProperties) event);
                } else {
                    throw new UnsupportedEventException(event);
                }
            }
        }
    }
}
