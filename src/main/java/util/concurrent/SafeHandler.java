/*
 * Handler bound to a given looper that catches any Exception or Error thrown while a message is
 * dispatched, so one failing callback does not kill the looper thread. The message and the
 * throwable are turned into strings and discarded.
 */
package util.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Objects;

public final class SafeHandler extends Handler {
    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void dispatchMessage(Message message) {
        try {
            super.dispatchMessage(message);
        } catch (Exception e) {
            Objects.toString(message);
            e.toString();
        } catch (Error e) {
            Objects.toString(message);
            e.toString();
        }
    }
}
