/*
 * Bundles one of two deferred jobs as a Runnable, chosen by kind. Kind 0 hands
 * ServiceSinkhole.runTunnel the shared tunnelContext, the descriptor's fd and whether port 53 is
 * forwarded, then clears the service's tunnelThread; any other kind sets a typeface and style on a
 * TextView. In run, the generic fields are cast back according to kind.
 */
package app.sinkhole.ui;

import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.TextView;

import com.lorrovia.netguard.ServiceSinkhole;

public final class DeferredAction implements Runnable {
    public final int kind;

    public final Object first;
    public final Object second;
    public final int value;

    public DeferredAction(ServiceSinkhole service, ParcelFileDescriptor tunFd, int i) {
        kind = 0;
        // Slots are swapped for kind 0: service in second, descriptor in first, matching the casts
        // in run.
        second = service;
        first = tunFd;
        value = i;
    }

    public DeferredAction(TextView target, Typeface font, int style) {
        kind = 1;
        first = target;
        second = font;
        value = style;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ServiceSinkhole self = (ServiceSinkhole) second;
                ParcelFileDescriptor tunFd = (ParcelFileDescriptor) first;

                Log.i("IKS.Service", "Running tunnel context=" + ServiceSinkhole.tunnelContext);

                // tunnelContext is a long static field
                ServiceSinkhole.runTunnel(self, ServiceSinkhole.tunnelContext, tunFd.getFd(), self.forwardedPorts.containsKey(53), value);

                Log.i("IKS.Service", "Tunnel exited");
                self.tunnelThread = null;
                return;
            }
            // Any kind but 0 lands here.
            default: {
                TextView target = (TextView) first;
                Typeface font = (Typeface) second;
                int style = value;
                target.setTypeface(font, style);
            }
        }
    }
}
