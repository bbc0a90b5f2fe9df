/*
 * Dispatches one deferred action per instance: the constructor fixes an integer kind and a
 * payload, and run() switches on the kind, casts the payload to the type that case expects and
 * acts on it. Kinds 0 to 4 fail a billing request, time out a pending bind, execute a deferred
 * task, turn a stored referrer into a logged event, and bind a measurement service. Any other kind
 * force-releases a lock. A payload whose runtime type does not match its kind makes run() throw
 * ClassCastException.
 */
package app.billing;

import android.content.ComponentName;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import java.util.Iterator;

import binding.BindingConnection;
import logging.BillingEventFactory;
import measurement.DiagnosticLogger;
import measurement.EventLogger;
import app.events.MeasurementRuntime;
import app.events.PreferenceStore;
import measurement.ReferrerState;
import measurement.ServiceConnector;
import measurement.ServiceHolder;
import app.events.TaskQueue;
import tasks.DeferredTask;
import wakelock.ReleasableLock;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on the given payload.
 */
public final class ActionRunner implements Runnable {

    /**
     * Read only in run(), so its runtime type must match the cast done by the case chosen through
     * kind.
     */
    public final Object payload;
    public final int kind;

    public ActionRunner(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The client's connection is cleared before the failure is reported, so by then it
                // is in state 0 with no connection. The same result object is logged with codes 24
                // and 6 and also passed to fail().
                Object target = (Object) this.payload;
                ((BillingRequest) target).client.connectionState = 0;
                ((BillingRequest) target).client.serviceConnection = null;
                ((BillingRequest) target).client.billingUtil.logPurchaseEvent(BillingEventFactory.buildBillingEvent(24, 6, com.android.billingclient.api.b_2.j));
                ((BillingRequest) target).fail(com.android.billingclient.api.b_2.j);
                return;
            }
            case 1: {
                Object target = (Object) this.payload;
                // The state check and abort run under the connection's own monitor. A bind that
                // concurrently moves the state away from 1 is therefore not aborted after it
                // completes, and any other state makes this a no-op.
                synchronized (target) {
                    if (((BindingConnection) target).state == 1) {
                        ((BindingConnection) target).abort("Timed out while binding");
                    }
                }
                return;
            }
            case 2: {
                Object target = (Object) this.payload;
                ((DeferredTask) target).execute();
                return;
            }
            case 3: {
                Object target = (Object) this.payload;
                final ReferrerState state = ((EventLogger) target).referrerState;
                final MeasurementRuntime runtime = ((ReferrerState) state).runtime;
                // The task queue is flushed before the referrer state is consulted.
                MeasurementRuntime.ensureInitialized(((MeasurementRuntime) runtime).taskQueue);
                ((TaskQueue) ((MeasurementRuntime) runtime).taskQueue).flush();
                // Returning here skips the timestamp reset at the end, so the stored timestamp is
                // kept.
                if (!((ReferrerState) state).shouldProcess()) {
                    return;
                }
                if (((ReferrerState) state).isFirstOpen()) {
                    final PreferenceStore preferences = ((MeasurementRuntime) runtime).preferences;
                    MeasurementRuntime.ensurePreferencesInitialized(preferences);
                    // On first open the stored referrer is dropped, and a _cmpx event with
                    // placeholder source and medium and a _cc of 1 is logged under origin auto.
                    preferences.referrer.set(null);
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "(not set)");
                    bundle.putString("medium", "(not set)");
                    bundle.putString("_cis", "intent");
                    bundle.putLong("_cc", 1);
                    MeasurementRuntime.ensureLoggerInitialized(((MeasurementRuntime) runtime).eventLogger);
                    ((EventLogger) ((MeasurementRuntime) runtime).eventLogger).logEvent("auto", "_cmpx", bundle);
                }
                else {
                    final PreferenceStore preferences = ((MeasurementRuntime) runtime).preferences;
                    MeasurementRuntime.ensurePreferencesInitialized(preferences);
                    final String referrer = ((PreferenceStore) preferences).referrer.get();
                    // A null or empty stored referrer produces only a warning, but the referrer is
                    // still cleared and the timestamp reset below.
                    if (TextUtils.isEmpty((CharSequence) referrer)) {
                        MeasurementRuntime.ensureInitialized(((MeasurementRuntime) runtime).diagnostics);
                        ((DiagnosticLogger) ((MeasurementRuntime) runtime).diagnostics).logger.warn("Cache still valid but referrer not found");
                    }
                    else {
                        final PreferenceStore preferences2 = ((MeasurementRuntime) runtime).preferences;
                        MeasurementRuntime.ensurePreferencesInitialized(preferences2);
                        // Round the stored time down to the full hour, then go back one hour.
                        final long millis = (((PreferenceStore) preferences2).timestamp.get() / 3600000L + -1L) * 3600000L;
                        final Uri parse = Uri.parse(referrer);
                        BaseBundle bundle = new Bundle();
                        // getQueryParameterNames yields each distinct name once and
                        // getQueryParameter returns the first value for that name, so repeated
                        // parameters keep only their first value.
                        final Iterator<String> iterator = parse.getQueryParameterNames().iterator();
                        String path = parse.getPath();
                        final Pair<String, Bundle> pair = (Pair<String, Bundle>)new Pair((Object)path, (Object)bundle);
                        while (iterator.hasNext()) {
                            final String str = iterator.next();
                            ((Bundle)((Pair)pair).second).putString(str, parse.getQueryParameter(str));
                        }
                        ((Bundle)((Pair)pair).second).putLong("_cc", millis);
                        // _cc is written after the query parameters, so it overrides any parameter
                        // of that name. A referrer URI without a path is logged under origin app,
                        // and otherwise its path is the origin.
                        path = (((Pair)pair).first == null) ? "app" : ((String)((Pair)pair).first);
                        MeasurementRuntime.ensureLoggerInitialized(((MeasurementRuntime) runtime).eventLogger);
                        ((EventLogger) ((MeasurementRuntime) runtime).eventLogger).logEvent(path, "_cmp", (Bundle)((Pair)pair).second);
                    }
                    // Placed after the if/else, so the referrer is cleared both after logging and
                    // after the empty-referrer warning.
                    MeasurementRuntime.ensurePreferencesInitialized(preferences);
                    preferences.referrer.set(null);
                }
                final PreferenceStore preferences3 = ((MeasurementRuntime) runtime).preferences;
                MeasurementRuntime.ensurePreferencesInitialized(preferences3);
                // Every path through this case except the early return ends by resetting the
                // timestamp to 0.
                preferences3.timestamp.set(0L);
                return;
            }
            case 4: {
                Object target = (Object) this.payload;
                // The component name takes its package from the owning runtime's context, so the
                // service class is looked up in that package.
                ServiceConnector.bindService(((ServiceHolder) target).connector, new ComponentName(((MeasurementRuntime) ((ServiceHolder) target).connector.owner).context, "com.google.android.gms.measurement.AppMeasurementService"));
                return;
            }
            default: {
                Object target = (Object) this.payload;
                // The held check, the release and the follow-up all run under the lock's monitor,
                // so they see one consistent state.
                synchronized (((ReleasableLock) target).monitor) {
                    if (((ReleasableLock) target).isHeld()) {
                        String.valueOf(((ReleasableLock) target).name).concat(" ** IS FORCE-RELEASED ON TIMEOUT **");
                        ((ReleasableLock) target).release();
                        // If a single release does not free the lock, its state is set to 1 and
                        // waiting threads are woken.
                        if (((ReleasableLock) target).isHeld()) {
                            ((ReleasableLock) target).state = 1;
                            ((ReleasableLock) target).notifyWaiters();
                        }
                    }
                }
                return;
            }
        }
    }
}
