/*
 * Captures one call's tag, timestamp and payload so the call can be replayed later. d fetches the
 * value from the given provider and calls its c with them.
 */
package app.logging;

import app.logging.a_2;

import u4.Q_2;

public final class DeferredLogCall implements K4.a_2.a_3 {
    public final String tag;
    public final long timestamp;
    public final Q_2 payload;

    public DeferredLogCall(String tag, long timestamp, Q_2 payload) {
        this.tag = tag;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @Override
    public final void d(K4.b_2 provider) {
        ((a_2) provider.get()).c(this.tag, this.timestamp, this.payload);
    }
}
