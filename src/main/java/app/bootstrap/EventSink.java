/*
 * Receives a request's state changes, plainly or with an extra flag.
 */
package app.bootstrap;

import app.transport.Request;

public interface EventSink {
    void notifyStateChanged(Request request, int i);

    void notifyStateChangedFlagged(Request request, int i, boolean flag);
}
