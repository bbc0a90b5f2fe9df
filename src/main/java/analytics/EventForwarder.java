/*
 * Callback for EventBridge that forwards an event to the bridge's analytics logger only when its
 * name is already in seenEvents, storing a mapped name under the key events in a fresh Bundle.
 */
package analytics;

import android.os.Bundle;

import app.events.z_2;

import java.util.HashSet;

public final class EventForwarder implements f3.a_2.a_3 {
    public final EventBridge owner;

    public EventForwarder(EventBridge eventBridge) {
        owner = eventBridge;
    }

    @Override
    public final void a(
            long timestamp,  Bundle params,  String origin, String event) {
        EventBridge eventBridge = owner;

        if (!eventBridge.seenEvents.contains(event)) {
            return;
        }
        Bundle b = new Bundle();
        HashSet internalEvents = InternalEvents.NAMES;
        String events = z_2.d(
                event,
                g3.e_2.b0,
                g3.e_2.Z);

        // If z_2.d returns null, the raw event name is stored instead.
        b.putString("events", events != null ? events : event);

        eventBridge.analyticsLogger.m(b);
    }
}
