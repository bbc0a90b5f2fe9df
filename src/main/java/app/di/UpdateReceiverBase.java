package app.di;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import app.lifecycle.ForegroundTracker;
import app.update.AppUpdateReceiverInjector;

import com.sylevex.broadcast.appupdate.AppUpdateBroadReceiver;

/**
 * Application-level contract. It bundles the startup, update-receiver, foreground,
 * context and retained-builder access points into one type.
 */
public abstract class UpdateReceiverBase implements AppStartupListener, AppUpdateReceiverInjector, AppUpdateBroadReceiver.AppUpdateEntryPoint, ForegroundTracker.AnalyticsProvider, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, GeneratedComponent {
}
