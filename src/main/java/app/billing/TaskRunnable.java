/*
 * Runs one deferred job picked by an integer kind, with two stored object slots cast to whatever
 * that job expects. Kind 0 passes on a billing result, kind 1 reports a fixed billing result to a
 * purchase-history callback, kind 2 resumes a cancellable coroutine continuation from a future,
 * and kind 3 hands a queued item to a collector. Kinds 4 to 9 work on the event-measurement
 * components: startup of the runtime, upload requests, sending consent, and service connection.
 * Any other kind completes a task continuation through a result holder. An instance keeps no state
 * beyond its three final fields, so the caller must put each argument in the slot its kind casts.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import app.futures.TaskAwaiter;

import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.c0_2;
import com.google.android.gms.internal.measurement.m4_2;
import com.google.android.gms.internal.measurement.n4_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.RuntimeExecutionException;

import app.common.Preconditions2;

import app.collect.ItemCollector;
import app.concurrent.PendingFuture;
import kotlinx.coroutines.CancellableContinuation;
import app.device.Clock;
import app.device.PackageInspector;
import app.items.QueuedItem;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import app.registry.Registry;
import app.reporting.BillingInfo;
import app.tasks.AuthTokenSyncEndpoint;
import app.tasks.ContinuationRunner;
import app.tasks.TaskHandle;
import app.tasks.TaskResultHolder;
import app.auth.AppUtils;

import app.events.AppIdentity;
import app.events.AppMetadata;
import app.events.ApplicationLogger;
import app.events.CachedPreference;
import app.events.ConsentManager;
import app.events.ConsentPolicy;
import app.events.ConsentSettings;
import app.events.ConsentState;
import app.events.ConsentType;
import app.events.DedicatedDNSPredicate;
import app.events.Delegate;
import app.events.EventHandler;
import app.events.EventLogger;
import app.events.FirstOpenTracker;
import app.events.InitParams;
import app.events.LogArgument;
import app.events.LogConstants;
import app.events.MeasurementRuntime;
import app.events.PendingFlag;
import app.events.PackageHelper;
import app.events.PeriodicTask;
import app.events.PreferenceStore;
import app.events.ResourceHelper;
import app.events.ServiceConnectionListener;
import app.events.ServiceDispatcher;
import app.events.ServiceHolder;
import app.events.ServiceProxy;
import app.events.ServiceRequest;
import app.events.StartupTask;
import app.events.SubmitTask;
import app.events.TaskExecutor;
import app.events.TaskQueue;
import app.events.UploadScheduler;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs one of several deferred tasks; {@code kind} selects which one and
 * {@code first}/{@code second} hold its arguments.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch of run(): values 0 to 9 each have their own branch and every other value,
     * including negatives, falls to the default continuation branch.
     */
    public final int kind;

    /**
     * Primary argument, whose type depends on kind: BillingFlowClient for 0 and 1, PendingFuture
     * for 2, QueuedItem for 3, InitParams for 5, ServiceRequest for 6, ConsentSettings for 7,
     * ServiceProxy for 8, W_2 for 9 and TaskHandle for the default branch.
     */
    public final Object first;
    /**
     * Object the job acts on: the billing result for 0, the callback for 1, a
     * CancellableContinuation for 2, MeasurementRuntime for 5, ServiceDispatcher for 7,
     * ServiceConnectionListener for 8 and ContinuationRunner for the default branch.
     */
    public final Object second;

    /**
     * Stores payload in first and target in second, the reverse of the parameter order, so a
     * caller passing (target, payload) lands in the same slots as the three-argument constructor
     * called with (payload, kind, target).
     */
    public TaskRunnable(Object target, Object payload, int kind, boolean marker) {
        this.kind = kind;
        this.first = payload;
        this.second = target;
    }

    /**
     * Keeps the argument order: first goes to first and second to second.
     */
    public TaskRunnable(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Read only by kind 9; it stays false unless the runtime's Z is non-null and true, so a
        // null Z counts as false.
        boolean enabled = false;
        switch (this.kind) {
            // Kind 0 takes the client from first and the result from second, and hands the result,
            // with a null second argument, to e on the connection state's a only when a is set.
            case 0:
                BillingFlowClient billingFlowClient = (BillingFlowClient) this.first;
                com.android.billingclient.api.a_2 result = (com.android.billingclient.api.a_2) this.second;
                if (((BillingConnectionState) billingFlowClient.d.store).a != null) {
                    ((BillingConnectionState) billingFlowClient.d.store).a.e(result, null);
                } else {
                    BillingInfo billingInfo = billingFlowClient.d;
                    billingInfo.getClass();
                    int connectionStateCode = BillingConnectionState.e;
                    ((BillingConnectionState) billingInfo.store).getClass();
                    int billingLogCode = com.google.android.gms.internal.play_billing.p_2.a;
                    Log.isLoggable("BillingClient", 5);
                }
                return;
            // Kind 1 always answers with the fixed result b_2.j: it first logs a billing event
            // built from codes 24 and 8 with that result, then calls the callback with the same
            // result and null records.
            case 1:
                BillingInfo historyBillingInfo = ((BillingFlowClient) this.first).f;
                com.android.billingclient.api.a_2 billingResult = com.android.billingclient.api.b_2.j;
                historyBillingInfo.logPurchaseHistory(AppUtils.buildBillingEvent(24, 8, billingResult));
                ((PurchaseHistoryCallback) this.second).onPurchaseHistoryResponse(billingResult, null);
                return;
            case 2:
                Future future = (PendingFuture) this.first;
                // A cancelled source future cancels the continuation through cancel(null) instead of
                // resuming it with a value.
                if (future.isCancelled()) {
                    ((CancellableContinuation) this.second).cancel(null);
                    return;
                }
                // A future that was not cancelled resumes the continuation with its outcome as
                // passed through TaskAwaiter.b, and the branch ends right after.
                try {
                    ((CancellableContinuation) this.second).resumeWith(TaskAwaiter.b(future));
                    return;
                } catch (ExecutionException e) {
                    // The ExecutionException wrapper is not passed on: its cause resumes the
                    // continuation as a failed Result, so the coroutine sees the original
                    // exception; a null cause makes checkNotNull throw instead.
                    Throwable cause = e.getCause();
                    Intrinsics.checkNotNull(cause);
                    ((CancellableContinuation) this.second).resumeWith(ResultKt.createFailure(cause));
                    return;
                }
            // Kind 3 wraps the single queued item from first in a one-element array and passes it
            // to d on the collector's a.
            case 3:
                Registry registry = Registry.a();
                int collectorCode = ItemCollector.e;
                QueuedItem[] queuedItems = {(QueuedItem) this.first};
                registry.getClass();
                ((ItemCollector) this.second).a.d(queuedItems);
                return;
            // Kind 4 calls h() on the executor; when Delegate.c() is true this same runnable is
            // passed to b().q and the branch stops, so the flag is neither read nor cleared on
            // that run.
            case 4:
                ((TaskExecutor) this.first).h();
                if (Delegate.c()) {
                    ((TaskExecutor) this.first).b().q(this);
                    return;
                }
                // The counter is read and reset to zero before b() runs, so a second run before
                // anything sets c again sees zero and skips b().
                boolean pending = ((PendingFlag) this.second).c != 0;
                ((PendingFlag) this.second).c = 0L;
                if (pending) {
                    ((PendingFlag) this.second).b();
                    return;
                }
                return;
            // Kind 5 starts up the measurement runtime in second using the InitParams in first: it
            // builds the new components, initialises the package helper, preference store and app
            // identity, logs status, settles consent, and then either reports why uploading cannot
            // happen or reconciles stored app ids and starts collection.
            case 5:
                MeasurementRuntime measurementRuntime = (MeasurementRuntime) this.second;
                TaskQueue taskQueue = measurementRuntime.I;
                MeasurementRuntime.k(taskQueue);
                taskQueue.i();
                AppMetadata appMetadata = measurementRuntime.F;
                ((MeasurementRuntime) appMetadata.z).getClass();
                // Each new component has l() or k() called on it before it is stored on the
                // runtime fields U, V, S and T, and the identity built here is the one initialised
                // further down.
                StartupTask startupTask = new StartupTask(measurementRuntime);
                startupTask.l();
                measurementRuntime.U = startupTask;
                InitParams initParams = (InitParams) this.first;
                AppIdentity appIdentity = new AppIdentity(measurementRuntime, initParams.f);
                appIdentity.k();
                measurementRuntime.V = appIdentity;
                DedicatedDNSPredicate dedicatedDNSPredicate = new DedicatedDNSPredicate(measurementRuntime);
                dedicatedDNSPredicate.k();
                measurementRuntime.S = dedicatedDNSPredicate;
                ServiceDispatcher serviceDispatcher = new ServiceDispatcher(measurementRuntime);
                serviceDispatcher.k();
                measurementRuntime.T = serviceDispatcher;
                PackageHelper packageHelper = measurementRuntime.K;
                // The package helper, preference store and app identity each check their A flag
                // and set it true only at the end of their block, so running this branch twice on
                // the same runtime throws IllegalStateException at the first check.
                if (packageHelper.A) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                packageHelper.i();
                // A zero from SecureRandom leads to one more draw; if that is also zero a warning
                // is logged, and C then holds whatever the last draw returned.
                Random random = new SecureRandom();
                long nextLong = random.nextLong();
                if (nextLong == 0) {
                    nextLong = random.nextLong();
                    if (nextLong == 0) {
                        ApplicationLogger randomLogger = ((MeasurementRuntime) packageHelper.z).H;
                        MeasurementRuntime.k(randomLogger);
                        randomLogger.H.a("Utils falling back to Random for random id");
                    }
                }
                // The id is written into the package helper's C with set() before the runtime's
                // a() is called and A is marked true.
                packageHelper.C.set(nextLong);
                MeasurementRuntime measurementRuntime2 = (MeasurementRuntime) packageHelper.z;
                measurementRuntime2.a();
                packageHelper.A = true;
                PreferenceStore preferenceStore = measurementRuntime.G;
                if (preferenceStore.A) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                // The preference store reads the private shared-preferences file with mode 0
                // before any other use of B in this branch.
                preferenceStore.B = ((MeasurementRuntime) preferenceStore.z).z
                        .getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
                // has_been_opened is read into O before it is written, so O is false only when the
                // flag was not yet stored, such as the first run after install or after app data
                // is cleared.
                preferenceStore.O = preferenceStore.B.getBoolean("has_been_opened", false);
                if (!preferenceStore.O) {
                    SharedPreferences.Editor edit = preferenceStore.B.edit();
                    edit.putBoolean("has_been_opened", true);
                    edit.apply();
                }
                // The periodic task interval comes from LogConstants.c, clamped so a negative
                // value becomes 0.
                preferenceStore.C = new PeriodicTask(preferenceStore, Math.max(0L, ((Long) LogConstants.c.a(null)).longValue()));
                ((MeasurementRuntime) preferenceStore.z).a();
                preferenceStore.A = true;
                AppIdentity appIdentity2 = measurementRuntime.V;
                if (appIdentity2.A) {
                    throw new IllegalStateException("Can't initialize twice");
                }
                MeasurementRuntime measurementRuntime3 = (MeasurementRuntime) appIdentity2.z;
                Context context = measurementRuntime3.z;
                String resourcePackage = measurementRuntime3.R;
                String packageName = context.getPackageName();
                Context context2 = measurementRuntime3.z;
                PackageManager packageManager = context2.getPackageManager();
                ApplicationLogger logger = measurementRuntime3.H;
                // Fallbacks kept when the package manager is null or a lookup fails: version code
                // Integer.MIN_VALUE, version name Unknown, installer unknown, and empty strings
                // for the ids set below.
                int versionCode = Integer.MIN_VALUE;
                String versionName = "Unknown";
                String defaultValue = "";
                String installerName = "unknown";
                if (packageManager == null) {
                    MeasurementRuntime.k(logger);
                    LogArgument appIdArgument = ApplicationLogger.p(packageName);
                    logger.E.b(appIdArgument, "PackageManager is null, app identity information might be inaccurate. appId");
                } else {
                    // If the installer lookup throws IllegalArgumentException, the failure is
                    // logged and installerName keeps unknown.
                    try {
                        installerName = packageManager.getInstallerPackageName(packageName);
                    } catch (IllegalArgumentException e) {
                        MeasurementRuntime.k(logger);
                        LogArgument appIdArgument = ApplicationLogger.p(packageName);
                        logger.E.b(appIdArgument, "Error retrieving app installer package name. appId");
                    }
                    // A null installer becomes manual_install and com.android.vending becomes the
                    // empty string, so only other installers keep their own package name.
                    if (installerName == null) {
                        installerName = "manual_install";
                    } else if ("com.android.vending".equals(installerName)) {
                        installerName = defaultValue;
                    }
                    String appLabel = "Unknown";
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(context2.getPackageName(), 0);
                        if (packageInfo != null) {
                            CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                            // An empty label stays Unknown; the label only reaches the not-found
                            // log below, and there it is still Unknown because the lookup threw
                            // before it could be set.
                            appLabel = !TextUtils.isEmpty(applicationLabel) ? applicationLabel.toString() : "Unknown";
                            versionName = packageInfo.versionName;
                            versionCode = packageInfo.versionCode;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        MeasurementRuntime.k(logger);
                        LogArgument appIdArgument = ApplicationLogger.p(packageName);
                        logger.E.c(appIdArgument, appLabel, "Error retrieving package info. appId, appName");
                    }
                }
                // The identity fields are filled even when the lookups failed, so B, E, C and D
                // always hold either real values or the fallbacks above.
                appIdentity2.B = packageName;
                appIdentity2.E = installerName;
                appIdentity2.C = versionName;
                appIdentity2.D = versionCode;
                appIdentity2.F = 0L;
                String initAppId = measurementRuntime3.A;
                // The init-supplied app id may fill L only when it is non-empty and the runtime's
                // B equals am; the resource lookup below can still replace it.
                boolean useInitAppId = !TextUtils.isEmpty(initAppId) && "am".equals(measurementRuntime3.B);
                int collectionState = measurementRuntime3.l();
                // States 0 to 7 each log a fixed reason, at different log levels; any other value
                // is logged as denied storage consent, and only state 0 later logs the package and
                // app id.
                switch (collectionState) {
                    case 0:
                        MeasurementRuntime.k(logger);
                        logger.M.a("App measurement collection enabled");
                        break;
                    case 1:
                        MeasurementRuntime.k(logger);
                        logger.K.a("App measurement deactivated via the manifest");
                        break;
                    case 2:
                        MeasurementRuntime.k(logger);
                        logger.M.a("App measurement deactivated via the init parameters");
                        break;
                    case 3:
                        MeasurementRuntime.k(logger);
                        logger.K.a("App measurement disabled by setAnalyticsCollectionEnabled(false)");
                        break;
                    case 4:
                        MeasurementRuntime.k(logger);
                        logger.K.a("App measurement disabled via the manifest");
                        break;
                    case 5:
                        MeasurementRuntime.k(logger);
                        logger.M.a("App measurement disabled via the init parameters");
                        break;
                    case 6:
                        MeasurementRuntime.k(logger);
                        logger.J.a("App measurement deactivated via resources. This method is being deprecated. Please refer to https://firebase.google.com/support/guides/disable-analytics");
                        break;
                    case 7:
                        MeasurementRuntime.k(logger);
                        logger.K.a("App measurement disabled via the global data collection setting");
                        break;
                    default:
                        MeasurementRuntime.k(logger);
                        logger.K.a("App measurement disabled due to denied storage consent");
                        break;
                }
                appIdentity2.K = defaultValue;
                appIdentity2.L = defaultValue;
                if (useInitAppId) {
                    appIdentity2.L = initAppId;
                }
                try {
                    // The id from Delegate.f becomes K, with null or empty turned into the empty
                    // string; when K is non-empty, L is re-read from the admob_app_id string
                    // resource in resourcePackage, or in ResourceHelper.a's package if that is
                    // empty. A missing resource makes L null, overriding any init-supplied id.
                    String googleAppId = Delegate.f(context2, resourcePackage);
                    if (true == TextUtils.isEmpty(googleAppId)) {
                        googleAppId = defaultValue;
                    }
                    appIdentity2.K = googleAppId;
                    if (!TextUtils.isEmpty(googleAppId)) {
                        Resources resources = context2.getResources();
                        int identifier = resources.getIdentifier("admob_app_id", "string", TextUtils.isEmpty(resourcePackage) ? ResourceHelper.a(context2) : resourcePackage);
                        String admobAppId;
                        if (identifier != 0) {
                            try {
                                admobAppId = resources.getString(identifier);
                            } catch (Resources.NotFoundException e) {
                                admobAppId = null;
                            }
                        } else {
                            admobAppId = null;
                        }
                        appIdentity2.L = admobAppId;
                    }
                    // The enabled log shows K, or L when K is empty.
                    if (collectionState == 0) {
                        MeasurementRuntime.k(logger);
                        logger.M.c(appIdentity2.B, TextUtils.isEmpty(appIdentity2.K) ? appIdentity2.L : appIdentity2.K, "App measurement enabled for app package, google app id");
                    }
                } catch (IllegalStateException e) {
                    // Only an IllegalStateException from the id lookup is caught; K and L keep
                    // whatever was set before the throw, and startup continues.
                    MeasurementRuntime.k(logger);
                    LogArgument appIdArgument = ApplicationLogger.p(packageName);
                    logger.E.c(appIdArgument, e, "Fetching Google App Id failed with exception. appId");
                }
                appIdentity2.H = null;
                AppMetadata appMetadata2 = measurementRuntime3.F;
                appMetadata2.getClass();
                // The metadata value is read as an int resource id for a string array; a null
                // bundle or a missing key leaves no safelist, and an array id that does not
                // resolve is logged and also leaves none.
                Preconditions2.d("analytics.safelisted_events");
                BaseBundle metadata = appMetadata2.p();
                MeasurementRuntime measurementRuntime4 = (MeasurementRuntime) appMetadata2.z;
                Integer safelistedEventsId = null;
                if (metadata == null) {
                    ApplicationLogger metadataLogger = measurementRuntime4.H;
                    MeasurementRuntime.k(metadataLogger);
                    metadataLogger.E.a("Failed to load metadata: Metadata bundle is null");
                } else if (metadata.containsKey("analytics.safelisted_events")) {
                    safelistedEventsId = Integer.valueOf(metadata.getInt("analytics.safelisted_events"));
                }
                List<String> safelistedEvents = null;
                if (safelistedEventsId != null) {
                    try {
                        String[] stringArray = measurementRuntime4.z.getResources().getStringArray(safelistedEventsId.intValue());
                        if (stringArray != null) {
                            safelistedEvents = Arrays.asList(stringArray);
                        }
                    } catch (Resources.NotFoundException e) {
                        ApplicationLogger metadataLogger = measurementRuntime4.H;
                        MeasurementRuntime.k(metadataLogger);
                        metadataLogger.E.b(e, "Failed to load string array from metadata: resource not found");
                    }
                }
                // The safelist is kept only when it is absent or every entry is a valid event name.
                boolean keepSafelist = true;
                if (safelistedEvents != null) {
                    if (safelistedEvents.isEmpty()) {
                        MeasurementRuntime.k(logger);
                        logger.J.a("Safelisted event list is empty. Ignoring");
                        keepSafelist = false;
                    } else {
                        // Each name is checked with the package helper's M, and the first rejected
                        // name drops the whole list: for [a, bad, c] H stays null rather than
                        // becoming [a, c].
                        Iterator iterator = safelistedEvents.iterator();
                        while (iterator.hasNext()) {
                            String eventName = (String) iterator.next();
                            PackageHelper packageHelper2 = measurementRuntime3.K;
                            MeasurementRuntime.i(packageHelper2);
                            if (!packageHelper2.M("safelisted event", eventName)) {
                                keepSafelist = false;
                                break;
                            }
                        }
                    }
                }
                // H gets the list only when keepSafelist survived, so an absent list also leaves H
                // null.
                if (keepSafelist) {
                    appIdentity2.H = safelistedEvents;
                }
                // J is 1 only when a package manager exists and Clock.o returns true for the
                // context; otherwise it is 0.
                if (packageManager != null) {
                    appIdentity2.J = Clock.o(context2) ? 1 : 0;
                } else {
                    appIdentity2.J = 0;
                }
                measurementRuntime3.a();
                appIdentity2.A = true;
                ApplicationLogger runtimeLogger = measurementRuntime.H;
                MeasurementRuntime.k(runtimeLogger);
                appMetadata.n();
                // A fixed version number is logged at info level together with the hint for
                // turning on verbose logging.
                Long version = Long.valueOf(74029L);
                EventLogger infoLog = runtimeLogger.K;
                infoLog.b(version, "App measurement initialized, version");
                MeasurementRuntime.k(runtimeLogger);
                infoLog.a("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
                String debugAppId = appIdentity.m();
                // The debug hints appear only when the runtime's A is empty; the enabled message
                // is chosen when the debug app property read through F.j equals the non-empty id
                // from m(), otherwise the hint naming that id is logged.
                if (TextUtils.isEmpty(measurementRuntime.A)) {
                    if (TextUtils.isEmpty(debugAppId) ? false : measurementRuntime2.F.j("debug.firebase.analytics.app").equals(debugAppId)) {
                        MeasurementRuntime.k(runtimeLogger);
                        infoLog.a("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    } else {
                        MeasurementRuntime.k(runtimeLogger);
                        infoLog.a("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(String.valueOf(debugAppId)));
                    }
                }
                MeasurementRuntime.k(runtimeLogger);
                runtimeLogger.L.a("Debug-level message logging enabled");
                // When d0 differs from the counter e0, the values are logged as not all components
                // initialized and startup goes on regardless.
                int expectedComponents = measurementRuntime.d0;
                AtomicInteger atomicInteger = measurementRuntime.e0;
                if (expectedComponents != atomicInteger.get()) {
                    MeasurementRuntime.k(runtimeLogger);
                    Integer expectedCount = measurementRuntime.d0;
                    Integer initializedCount = Integer.valueOf(atomicInteger.get());
                    runtimeLogger.E.c(expectedCount, initializedCount, "Not all components initialized");
                }
                measurementRuntime.W = true;
                c0_2 initData = initParams.g;
                TaskQueue taskQueue2 = measurementRuntime.I;
                MeasurementRuntime.k(taskQueue2);
                taskQueue2.i();
                MeasurementRuntime.i(preferenceStore);
                // The stored consent is read first and stays the state handed to w() unless a new
                // state is chosen below.
                ConsentState storedConsent = preferenceStore.n();
                preferenceStore.i();
                SharedPreferences preferences = preferenceStore.m();
                // The stored consent source defaults to 100 when none is saved;
                // consentSourceResult is used only when a new consent state is chosen, and then it
                // is -10 or 30.
                int consentSourceResult = 100;
                int consentSource = preferences.getInt("consent_source", 100);
                TaskExecutor taskExecutor = appMetadata.z;
                Boolean allowAdStorage = appMetadata.q("google_analytics_default_allow_ad_storage");
                Boolean allowAnalyticsStorage = appMetadata.q("google_analytics_default_allow_analytics_storage");
                long firstOpenTime = measurementRuntime.f0;
                EventHandler eventHandler = measurementRuntime.O;
                ConsentState consentState;
                // Order of choice: the two default-allow metadata flags win when either is set and
                // q(-10) is true; else, with a non-empty o().n() and a stored source in the listed
                // set, ConsentState.b is applied at -10 without replacing the stored state; else,
                // with an empty o().n(), the init bundle's consent is used at 30 if q(30) is true
                // and it differs from ConsentState.b.
                if ((allowAdStorage != null || allowAnalyticsStorage != null) && preferenceStore.q(-10)) {
                    consentState = new ConsentState(allowAdStorage, allowAnalyticsStorage);
                    consentSourceResult = -10;
                } else if (!TextUtils.isEmpty(measurementRuntime.o().n())
                        && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40)) {
                    MeasurementRuntime.j(eventHandler);
                    eventHandler.v(ConsentState.b, -10, firstOpenTime);
                    consentState = null;
                } else if (TextUtils.isEmpty(measurementRuntime.o().n()) && initData != null) {
                    Bundle consentBundle = initData.F;
                    if (consentBundle != null && preferenceStore.q(30)) {
                        consentState = ConsentState.a(consentBundle);
                        if (!consentState.equals(ConsentState.b)) {
                            consentSourceResult = 30;
                        } else {
                            consentState = null;
                        }
                    } else {
                        consentState = null;
                    }
                } else {
                    consentState = null;
                }
                // A chosen state is applied with its source and the first-open time, and it also
                // replaces the stored state passed to w().
                if (consentState != null) {
                    MeasurementRuntime.j(eventHandler);
                    eventHandler.v(consentState, consentSourceResult, firstOpenTime);
                    storedConsent = consentState;
                }
                MeasurementRuntime.j(eventHandler);
                eventHandler.w(storedConsent);
                FirstOpenTracker firstOpenTracker = preferenceStore.D;
                // The first-open time is persisted only while the tracker still reads 0, so later
                // starts keep the first value.
                if (firstOpenTracker.a() == 0) {
                    MeasurementRuntime.k(runtimeLogger);
                    runtimeLogger.M.b(Long.valueOf(firstOpenTime), "Persisting first open");
                    firstOpenTracker.b(firstOpenTime);
                }
                MeasurementRuntime.j(eventHandler);
                ConsentPolicy consentPolicy = eventHandler.M;
                // When both b() and c() on the consent policy return true, the store's T is set to
                // null.
                if (consentPolicy.b() && consentPolicy.c()) {
                    PreferenceStore preferenceStore2 = consentPolicy.a.G;
                    MeasurementRuntime.i(preferenceStore2);
                    preferenceStore2.T.b(null);
                }
                // When d() is false no upload set-up happens; if c() is true the missing
                // permissions are logged, and the receiver and service checks run only when both
                // PackageInspector's b() and the metadata w() are false.
                if (!measurementRuntime.d()) {
                    if (measurementRuntime.c()) {
                        MeasurementRuntime.i(packageHelper);
                        if (!packageHelper.O("android.permission.INTERNET")) {
                            MeasurementRuntime.k(runtimeLogger);
                            runtimeLogger.E.a("App is missing INTERNET permission");
                        }
                        if (!packageHelper.O("android.permission.ACCESS_NETWORK_STATE")) {
                            MeasurementRuntime.k(runtimeLogger);
                            runtimeLogger.E.a("App is missing ACCESS_NETWORK_STATE permission");
                        }
                        Context context3 = measurementRuntime.z;
                        if (!PackageInspector.a(context3).b() && !appMetadata.w()) {
                            if (!PackageHelper.T(context3)) {
                                MeasurementRuntime.k(runtimeLogger);
                                runtimeLogger.E.a("AppMeasurementReceiver not registered/enabled");
                            }
                            if (!PackageHelper.a0(context3)) {
                                MeasurementRuntime.k(runtimeLogger);
                                runtimeLogger.E.a("AppMeasurementService not registered/enabled");
                            }
                        }
                        MeasurementRuntime.k(runtimeLogger);
                        runtimeLogger.E.a("Uploading is not possible. App measurement disabled");
                    }
                } else {
                    boolean noGmpAppId = TextUtils.isEmpty(measurementRuntime.o().n());
                    CachedPreference cachedPreference = preferenceStore.E;
                    // Stored app ids are only compared and updated when at least one id is known.
                    boolean checkAppIds = true;
                    if (noGmpAppId) {
                        AppIdentity currentIdentity = measurementRuntime.o();
                        currentIdentity.j();
                        if (TextUtils.isEmpty(currentIdentity.L)) {
                            checkAppIds = false;
                        }
                    }
                    if (checkAppIds) {
                        MeasurementRuntime.i(packageHelper);
                        String gmpAppId = measurementRuntime.o().n();
                        preferenceStore.i();
                        String string = preferenceStore.m().getString("gmp_app_id", null);
                        AppIdentity identity = measurementRuntime.o();
                        identity.j();
                        String admobAppId = identity.L;
                        preferenceStore.i();
                        // When PackageHelper.U returns true for the current and stored gmp and
                        // admob ids, every preference is cleared except measurement_enabled, which
                        // is read first and written back only if it existed; then p().n(), T.y()
                        // and T.x() run, the first-open time is re-persisted and E is cleared.
                        if (PackageHelper.U(gmpAppId, string, admobAppId, preferenceStore.m().getString("admob_app_id", null))) {
                            MeasurementRuntime.k(runtimeLogger);
                            runtimeLogger.K.a("Rechecking which service to use due to a GMP App Id change");
                            preferenceStore.i();
                            preferenceStore.i();
                            Boolean measurementEnabled = preferenceStore.m().contains("measurement_enabled") ? Boolean.valueOf(preferenceStore.m().getBoolean("measurement_enabled", true)) : null;
                            SharedPreferences.Editor edit2 = preferenceStore.m().edit();
                            edit2.clear();
                            edit2.apply();
                            if (measurementEnabled != null) {
                                preferenceStore.i();
                                SharedPreferences.Editor edit3 = preferenceStore.m().edit();
                                edit3.putBoolean("measurement_enabled", measurementEnabled.booleanValue());
                                edit3.apply();
                            }
                            measurementRuntime.p().n();
                            measurementRuntime.T.y();
                            measurementRuntime.T.x();
                            firstOpenTracker.b(firstOpenTime);
                            cachedPreference.b(null);
                        }
                        // The current ids are then written to gmp_app_id and admob_app_id, so the
                        // next start compares against this run's values; an empty id is stored as
                        // it is.
                        String newGmpAppId = measurementRuntime.o().n();
                        preferenceStore.i();
                        SharedPreferences.Editor edit4 = preferenceStore.m().edit();
                        edit4.putString("gmp_app_id", newGmpAppId);
                        edit4.apply();
                        AppIdentity updatedIdentity = measurementRuntime.o();
                        updatedIdentity.j();
                        String newAdmobAppId = updatedIdentity.L;
                        preferenceStore.i();
                        SharedPreferences.Editor edit5 = preferenceStore.m().edit();
                        edit5.putString("admob_app_id", newAdmobAppId);
                        edit5.apply();
                    }
                    // Without analytics-storage consent the cached value E is cleared before it is
                    // copied into the event handler's F.
                    if (!preferenceStore.n().f(ConsentType.ANALYTICS_STORAGE)) {
                        cachedPreference.b(null);
                    }
                    MeasurementRuntime.j(eventHandler);
                    String cachedValue = cachedPreference.a();
                    eventHandler.F.set(cachedValue);
                    ((n4_2) m4_2.A.z.b()).getClass();
                    // With flag b0 on, a remote-config class that cannot be loaded clears a
                    // non-empty S and logs that rollouts were removed; when the class loads,
                    // nothing changes.
                    if (appMetadata.r(null, LogConstants.b0)) {
                        MeasurementRuntime.i(packageHelper);
                        try {
                            ((MeasurementRuntime) packageHelper.z).z.getClassLoader().loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                        } catch (ClassNotFoundException e) {
                            CachedPreference cachedPreference2 = preferenceStore.S;
                            if (!TextUtils.isEmpty(cachedPreference2.a())) {
                                MeasurementRuntime.k(runtimeLogger);
                                runtimeLogger.H.a("Remote config removed with active feature rollouts");
                                cachedPreference2.b(null);
                            }
                        }
                    }
                    // With neither o().n() nor L set, startup stops here after setting the store's
                    // L flag true, so collection is not started and no settings are submitted.
                    if (TextUtils.isEmpty(measurementRuntime.o().n())) {
                        AppIdentity finalIdentity = measurementRuntime.o();
                        finalIdentity.j();
                        if (TextUtils.isEmpty(finalIdentity.L)) {
                            preferenceStore.L.a(true);
                            return;
                        }
                    }
                    boolean collectionEnabled = measurementRuntime.c();
                    SharedPreferences sharedPreferences = preferenceStore.B;
                    // The deferred-collection preference is written as the inverse of c() only
                    // when it was never stored and the metadata u() is false; a null preferences
                    // object counts as never stored.
                    if ((sharedPreferences == null ? true : !sharedPreferences.contains("deferred_analytics_collection")) && !appMetadata.u()) {
                        preferenceStore.o(!collectionEnabled);
                    }
                    // E() on the event handler runs only when c() is true.
                    if (collectionEnabled) {
                        MeasurementRuntime.j(eventHandler);
                        eventHandler.E();
                    }
                    ConsentManager consentManager = measurementRuntime.J;
                    MeasurementRuntime.j(consentManager);
                    consentManager.C.a();
                    // The dispatcher's z gets a fresh empty AtomicReference, then a SubmitTask of
                    // kind 3 carrying the current settings and the saved bundle from V is passed
                    // to u.
                    measurementRuntime.s().z(new AtomicReference<>());
                    ServiceDispatcher dispatcher = measurementRuntime.s();
                    Bundle savedBundle = preferenceStore.V.a();
                    dispatcher.i();
                    dispatcher.j();
                    ConsentSettings dispatcherSettings = dispatcher.r(false);
                    dispatcher.u(new SubmitTask(dispatcher, dispatcherSettings, (Object) savedBundle, 3));
                }
                // Every path through kind 5 that does not throw ends with the store's L flag set
                // true, including the early return above.
                preferenceStore.L.a(true);
                return;
            // Kind 6 calls a() on the scheduler, requires the request's app id to pass
            // Preconditions2.g, and looks up its settings with z; null settings end the branch
            // with nothing done.
            case 6:
                ServiceHolder serviceHolder = (ServiceHolder) this.second;
                UploadScheduler uploadScheduler = serviceHolder.z;
                uploadScheduler.a();
                ServiceRequest serviceRequest = (ServiceRequest) this.first;
                // Settings go to o() when the request's B.d() is null and to r() otherwise.
                if (serviceRequest.B.d() == null) {
                    uploadScheduler.getClass();
                    String requestAppId = serviceRequest.z;
                    Preconditions2.g(requestAppId);
                    ConsentSettings requestSettings = uploadScheduler.z(requestAppId);
                    if (requestSettings != null) {
                        uploadScheduler.o(serviceRequest, requestSettings);
                        return;
                    }
                    return;
                }
                uploadScheduler.getClass();
                String requestAppId = serviceRequest.z;
                Preconditions2.g(requestAppId);
                ConsentSettings requestSettings = uploadScheduler.z(requestAppId);
                if (requestSettings != null) {
                    uploadScheduler.r(serviceRequest, requestSettings);
                    return;
                }
                return;
            // Kind 7 sends the consent settings in first to the dispatcher's proxy C.
            case 7:
                ConsentSettings consentSettings = (ConsentSettings) this.first;
                ServiceDispatcher serviceDispatcher2 = (ServiceDispatcher) this.second;
                ServiceProxy serviceProxy = serviceDispatcher2.C;
                MeasurementRuntime measurementRuntime5 = (MeasurementRuntime) serviceDispatcher2.z;
                // With no proxy the settings are not kept for a later try; the failure is logged
                // and the branch ends.
                if (serviceProxy == null) {
                    ApplicationLogger consentLogger = measurementRuntime5.H;
                    MeasurementRuntime.k(consentLogger);
                    consentLogger.E.a("Failed to send consent settings to service");
                    return;
                }
                // t() runs only after A succeeds; a RemoteException is logged and t() is skipped.
                try {
                    serviceProxy.A(consentSettings);
                    serviceDispatcher2.t();
                    return;
                } catch (RemoteException e) {
                    ApplicationLogger consentLogger = measurementRuntime5.H;
                    MeasurementRuntime.k(consentLogger);
                    consentLogger.E.b(e, "Failed to send consent settings to the service");
                    return;
                }
            // The listener's lock is held while z is cleared and the proxy installed, so other
            // code that synchronizes on the same listener sees both changes together.
            case 8:
                synchronized (((ServiceConnectionListener) this.second)) {
                    ((ServiceConnectionListener) this.second).z = false;
                    if (!((ServiceConnectionListener) this.second).B.o()) {
                        ApplicationLogger connectionLogger = ((MeasurementRuntime) ((ServiceConnectionListener) this.second).B.z).H;
                        MeasurementRuntime.k(connectionLogger);
                        connectionLogger.M.a("Connected to service");
                        ServiceDispatcher connectedDispatcher = ((ServiceConnectionListener) this.second).B;
                        ServiceProxy connectedProxy = (ServiceProxy) this.first;
                        connectedDispatcher.i();
                        // The proxy is stored in C and t(), s() run only when the dispatcher's o()
                        // is false; otherwise the proxy from first is not stored.
                        connectedDispatcher.C = connectedProxy;
                        connectedDispatcher.t();
                        connectedDispatcher.s();
                    }
                }
                return;
            // Kind 9 passes the W_2 argument and the enabled flag to the package helper's z.
            case 9:
                AppMeasurementDynamiteService appMeasurementDynamiteService = (AppMeasurementDynamiteService) this.second;
                PackageHelper packageHelper4 = appMeasurementDynamiteService.z.K;
                MeasurementRuntime.i(packageHelper4);
                MeasurementRuntime measurementRuntime6 = appMeasurementDynamiteService.z;
                // Both null and false in Z leave enabled false.
                if (measurementRuntime6.Z != null && measurementRuntime6.Z.booleanValue()) {
                    enabled = true;
                }
                packageHelper4.z((W_2) this.first, enabled);
                return;
            // Any other kind completes a continuation: when k() on the handle returns true only
            // r() is called on the result holder, and the endpoint is never invoked.
            default:
                TaskHandle taskHandle = (TaskHandle) this.first;
                boolean canceled = taskHandle.k();
                ContinuationRunner continuationRunner = (ContinuationRunner) this.second;
                if (canceled) {
                    ((TaskResultHolder) continuationRunner.C).r();
                    return;
                }
                Object continuationResult;
                // The endpoint's e maps the handle to a value that goes to q(); an Exception from
                // it goes to p() instead, while an Error is not caught and leaves run().
                try {
                    continuationResult = ((AuthTokenSyncEndpoint) continuationRunner.B).e(taskHandle);
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException is unwrapped when its cause is an Exception, so
                    // the holder gets the original failure; when the cause is an Error or null,
                    // the wrapper itself goes to p().
                    if (e.getCause() instanceof Exception) {
                        ((TaskResultHolder) continuationRunner.C).p((Exception) e.getCause());
                        return;
                    } else {
                        ((TaskResultHolder) continuationRunner.C).p(e);
                        return;
                    }
                } catch (Exception e) {
                    ((TaskResultHolder) continuationRunner.C).p(e);
                    return;
                }
                ((TaskResultHolder) continuationRunner.C).q(continuationResult);
                return;
        }
    }
}
