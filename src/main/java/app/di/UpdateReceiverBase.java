package app.di;

import app.components.RetainedComponents;
import app.generated.ComponentMarker;
import app.hiltflags.ContextFix;
import app.lifecycle.ForegroundTracker;
import app.services.ServiceEntry;

import com.sylevex.broadcast.appupdate.AppUpdateBroadReceiver;

/**
 * Application-level contract. It bundles the startup, update-receiver, foreground, service,
 * context and retained-builder access points into one type.
 */
public abstract class UpdateReceiverBase implements AppStartupListener, AppUpdateBroadReceiver.AppUpdateReceiverInjector, ForegroundTracker, ServiceEntry.Access, ContextFix.Access, RetainedComponents.RetainedBuilderAccess, ComponentMarker {
}
