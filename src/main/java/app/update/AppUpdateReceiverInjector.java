/*
 * Declares the hook that injects an AppUpdateBroadReceiver from a generated component.
 */
package app.update;

import com.sylevex.broadcast.appupdate.AppUpdateBroadReceiver;

public interface AppUpdateReceiverInjector {
    void injectReceiver(AppUpdateBroadReceiver appUpdateBroadReceiver);
}
