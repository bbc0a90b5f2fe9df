/*
 * Fans each tracked event out to every configured AnalyticsSink, skipping sinks switched off in
 * the filter's flags, and stamps connection events with the current IP address before delivery.
 * The constructor calls init on enabled sinks, so init precedes start, and start and flush reach
 * only sinks whose isEnabled is true. track does not check isEnabled; it relies on the flags and
 * on each sink's own consent check. A failure in one sink is caught, so the remaining sinks and
 * events are still attempted.
 */
package app.analytics;

import app.analytics.event.MixpanelConfig;
import app.analytics.sessions.ConsentGate;
import app.analytics.events.AnalyticsEvent;
import app.logging.Logger;

import com.sylevex.core.analytics.exceptions.EventNotTrackedException;
import com.sylevex.core.data.ipaddress.IpAddressLocalDataSource;

import kotlin.jvm.internal.Intrinsics;

public final class EventDispatcher implements AnalyticsTracker {

    /**
     * Array order is delivery order: for each event, sinks are tried in this order.
     */
    public final AnalyticsSink[] dispatchers;

    public final AnalyticsSettings filter;

    public final MixpanelConfig handler;

    public final IpAddressLocalDataSource ipAddressSource;

    public Logger errorCallback;

    public boolean ipResolved;

    /**
     * isEnabled is read once here for init, so a sink that becomes enabled later is never
     * initialised by this class.
     */
    public EventDispatcher(MixpanelConfig handler, IpAddressLocalDataSource ipAddressSource, AnalyticsSettings filter, AnalyticsSink... dispatchers) {
        this.ipAddressSource = ipAddressSource;
        this.handler = handler;
        this.filter = filter;
        this.dispatchers = dispatchers;
        for (AnalyticsSink dispatcher : dispatchers) {
            if (dispatcher.isEnabled()) {
                dispatcher.init();
            }
        }
    }

    @Override
    public final void start() {
        for (AnalyticsSink dispatcher : this.dispatchers) {
            if (dispatcher.isEnabled()) {
                dispatcher.start();
            }
        }
    }

    @Override
    public final void track(ConsentGate... events) {
        // Events form the outer loop and sinks the inner one. With events A, B and sinks X, Y, the
        // calls go A to X, A to Y, B to X, B to Y.
        for (ConsentGate event : events) {
            for (AnalyticsSink dispatcher : this.dispatchers) {
                EnabledFlags flags = this.filter;
                Boolean enabled = flags.byKey.get(dispatcher.getConfig());
                Boolean disabled = Boolean.FALSE;
                // A dispatcher switched off by key or by name is skipped; the others still get the
                // event.
                if (Intrinsics.areEqual(enabled, disabled)) {
                    continue;
                }
                if (Intrinsics.areEqual(flags.byName.get(dispatcher.getName()), disabled)) {
                    continue;
                }
                try {
                    if (event instanceof AnalyticsEvent) {
                        // The IP lookup runs again for each sink and the same event object is
                        // mutated, so every sink sees the latest address. An empty address leaves
                        // whatever value the event already held.
                        String ipAddress = this.ipAddressSource.getIpAddress();
                        if (ipAddress.length() > 0) {
                            AnalyticsEvent connectionEvent = (AnalyticsEvent) event;
                            connectionEvent.ipAddress = ipAddress;
                            if (!this.ipResolved) {
                                this.ipResolved = true;
                            }
                        }
                    }

                    dispatcher.fire(event);
                }
                catch (Exception e) {
                    // Any Exception from the IP lookup or from the sink lands here, so one failing
                    // sink does not stop the others. The error is printed only when errorCallback
                    // is set and is otherwise dropped.
                    if (this.errorCallback != null) {
                        new EventNotTrackedException(dispatcher.getName() + " dispatcher couldn't fire \"" + event.getClass().getName() + "\" event", e).printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void flush() {
        for (AnalyticsSink dispatcher : this.dispatchers) {
            if (dispatcher.isEnabled()) {
                dispatcher.flush();
            }
        }
    }
}
