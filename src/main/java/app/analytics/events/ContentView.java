package app.analytics.events;

import app.analytics.sessions.ConsentGate;

/** An app event that sinks take through onAppEvent. */
public interface ContentView extends ConsentGate {
}
