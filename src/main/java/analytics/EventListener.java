/*
 * Callback registered by EventListenerRegistrar that logs each event whose origin is non-null and
 * whose name is outside InternalEvents.NAMES, packing name, timestampInMillis and params into a
 * Bundle for the registrar's analytics logger.
 */
package analytics;

import android.os.Bundle;

import java.util.HashSet;

public final class EventListener implements f3.a_2.a_3 {
    public final EventListenerRegistrar owner;

    public EventListener(EventListenerRegistrar eventListenerRegistrar) {
        owner = eventListenerRegistrar;
    }

    @Override
    public final void a(
            long timestampInMillis,  Bundle params,  String origin, String event) {

        // Events with a null origin are dropped without logging.
        if (origin != null) {

            HashSet internalEvents = InternalEvents.NAMES;

            if (!internalEvents.contains(event)) {
                Bundle firebaseEventBundle = new Bundle();
                firebaseEventBundle.putString("name", event);
                firebaseEventBundle.putLong("timestampInMillis", timestampInMillis);
                firebaseEventBundle.putBundle("params", params);
                owner.analyticsLogger.m(
                        firebaseEventBundle);
            }
        }
    }
}
