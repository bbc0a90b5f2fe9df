/*
 * Injects an AppUpdateBroadReceiver lazily, on its first broadcast, by casting the application's
 * Hilt-generated component to AppUpdateReceiverInjector. A volatile flag and a lock form a
 * double-checked guard, so concurrent deliveries to one instance inject at most once.
 */
package app.update;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sylevex.broadcast.appupdate.AppUpdateBroadReceiver;

import dagger.hilt.android.internal.Contexts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltAppUpdateReceiver extends BroadcastReceiver {
    public final Object lock = new Object();
    public volatile boolean injected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This fast path skips the lock after injection; the volatile read makes the flag written
        // at the end visible on every thread.
        if (!injected) {
            synchronized (lock) {
                if (!injected) {
                    final Application application =
                            Contexts.getApplication(context.getApplicationContext());
                    final boolean isApplicationGenerated =
                            application instanceof GeneratedComponentManager;
                    final Class<?> appClass = application.getClass();

                    // Fails fast with a readable message when the application is not
                    // Hilt-generated, because the cast below needs that interface.
                    if (!isApplicationGenerated) {
                        throw new IllegalArgumentException(
                                "Hilt BroadcastReceiver must be attached to an @HiltAndroidApp "
                                        + "Application. Found: "
                                        + appClass);
                    }

                    final AppUpdateReceiverInjector appUpdateReceiverInjector =
                            (AppUpdateReceiverInjector) ((GeneratedComponentManager<?>) application).generatedComponent();
                    // The cast requires this instance to be an AppUpdateBroadReceiver; any other
                    // subclass throws ClassCastException here.
                    appUpdateReceiverInjector.injectReceiver((AppUpdateBroadReceiver) this);

                    // The flag is set only after injection succeeds, so an exception leaves it
                    // false and the next broadcast tries again.
                    injected = true;
                }
            }
        }
    }
}
