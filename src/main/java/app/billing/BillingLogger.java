/*
 * Sends billing log events through a transport at default priority unless logging is disabled. Any
 * Throwable raised while sending is caught, including one from a null dispatcher or one that is
 * not a DefaultTransport, so dispatch() never throws to its caller.
 */
package app.billing;

import android.util.Log;

import callbacks.SendCallback;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.gms.internal.play_billing.t1_2;
import transport.EventPriority;
import transport.TransportEvent;
import transport.TransportProvider;
import transportruntime.DefaultTransport;

public final class BillingLogger {

    public TransportProvider dispatcher;
    public boolean disabled;

    public BillingLogger() {
    }

    public final void dispatch(final t1_2 event) {
        // When disabled, the event is dropped without touching the dispatcher.
        if (this.disabled) {
            final int unused = p_2.a;
            Log.isLoggable("BillingLogger", 5);
            return;
        }
        try {
            ((DefaultTransport)this.dispatcher).send(new TransportEvent<>(event, EventPriority.DEFAULT), new SendCallback(8));
        }
        catch (Throwable e) {
            final int unused = p_2.a;
            Log.isLoggable("BillingLogger", 5);
        }
    }
}
