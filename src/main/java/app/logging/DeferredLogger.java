/*
 * Forwards to a delegate held in an atomic reference and answers with defaults while that
 * reference is empty: a returns the shared NO_OP object, and b and d return false. Calls to c
 * never go to the delegate directly. Each is wrapped in a DeferredLogCall and handed to the
 * deferred provider.
 */
package app.logging;

import D2.h_2;

import android.util.Log;

import java.util.concurrent.atomic.AtomicReference;

import n4.n_2;

import app.logging.a_2;
import app.logging.f_2;

import u4.Q_2;

public final class DeferredLogger implements a_2 {
    public static final DeferredLogger.NoOpLogger NO_OP = new DeferredLogger.NoOpLogger();
    public final K4.a_2<a_2> deferredProvider;
    public final AtomicReference<a_2> delegate = new AtomicReference<>(null);

    public DeferredLogger(K4.a_2<a_2> provider) {
        this.deferredProvider = provider;
        n_2 registry = (n_2) provider;
        // The provider must also be an n_2, or this cast throws ClassCastException; c relies on
        // the same cast.
        registry.a(new h_2(12, this));
    }

    @Override
    public final f_2 a(String name) {
        a_2 current = this.delegate.get();
        return current == null ? NO_OP : current.a(name);
    }

    @Override
    public final boolean b() {
        a_2 current = this.delegate.get();
        return current != null && current.b();
    }

    @Override
    public final void c(String tag, long timestamp, Q_2 payload) {
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
        }

        ((n_2) this.deferredProvider).a(new DeferredLogCall(tag, timestamp, payload));
    }

    @Override
    public final boolean d(String name) {
        a_2 current = this.delegate.get();
        return current != null && current.d(name);
    }

    public static final class NoOpLogger implements f_2 {
    }
}
