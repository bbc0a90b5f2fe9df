package analytics;

import java.util.HashSet;

/**
 * Registers an {@link EventForwarder} with the event source and passes the events listed in
 * {@link #seenEvents} on to the analytics listener.
 */
public final class EventBridge {

    public final A4.a_2 analyticsLogger;

    /**
     * Event names the forwarder lets through. A name absent here is never forwarded.
     */
    public final HashSet seenEvents;

    public EventBridge(f3.a_2 eventBus, A4.a_2 analyticsLogger) {
        this.analyticsLogger = analyticsLogger;
        EventForwarder eventForwarder = new EventForwarder(this);
        // The forwarder reads seenEvents on each call, and that field is only assigned after this
        // registration.
        eventBus.a(eventForwarder);
        seenEvents = new HashSet();
    }
}
