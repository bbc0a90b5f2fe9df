package app.analytics.events;

import app.analytics.sessions.ConsentGate;

/** Properties that sinks take through onScreenEvent. */
public interface EventProperties extends ConsentGate {
}
