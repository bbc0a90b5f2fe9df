/*
 * Routes many unrelated callback interfaces through one class, where `target` holds the object
 * each callback works on and `kind` picks the branch in methods that share a signature. The
 * largest method, `provide`, builds the crash reporting component from a service locator. It
 * resolves the app, the native and analytics providers and the installations API, then builds the
 * core, the app info and the settings request. It loads cached settings or chains a network fetch,
 * and enforces the build id requirement. It then creates markers and the controller, installs the
 * uncaught exception handler, and finally hands a `FinishInitTask` to the startup executor. Most
 * other methods cast `target` and forward one call to it.
 */
package app.bootstrap;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.di.CallbackDispatcher;
import app.logging.DeferredLogger;
import app.logging.NativeComponent;
import app.logging.PlatformInfo;
import appcore.CoreApp;
import callbacks.DispatchEvent;
import callbacks.TaskCallbacks;
import com.lorrovia.core.models.Channel;
import com.lorrovia.sdk.android.common.Preconditions;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;
import com.sylevex.ui.locations.ui.LocationsFragment;
import components.ComponentProvider;
import components.ServiceLocator;
import components.TimeSource;
import connector.AnalyticsConnector;
import content.ContentPayload;
import content.ContentViews;
import crash.AnalyticsProxy;
import crash.CrashReporter;
import crash.FinishInitTask;
import crash.SettingsLogger;
import crashcore.AppInfo;
import crashcore.Controller;
import crashcore.CrashCore;
import crashcore.CrashListener;
import crashcore.DedicatedDNSPredicateAlt;
import crashcore.ElapsedTimeCalculator;
import crashcore.ExceptionHandler;
import crashcore.InitCheck;
import crashcore.InstallIdProvider;
import crashcore.Marker;
import crashcore.RecordStartTask;
import crashcore.ResourceUtils;
import crashcore.SessionInfo;
import crashcore.SessionTask;
import crashcore.TaskUtils;
import crashcore.ThreadPools;
import crashevents.EventReceiver;
import dbframework.FrameworkOpenHelper;
import dbhelper.OpenHelper;
import eventstore.TaskScheduler;
import forwarding.CompletionForwarder;
import guard.CriticalGuard;
import input.ContentInfo;
import installations.InstallationsApi;
import iteration.PagedIterators;
import metadata.LogFiles;
import metadata.UserMetadata;
import network.BindingSession;
import paging.Paging;
import persistence.FileStore;
import predicates.ItemPredicate;
import kotlin.jvm.internal.Intrinsics;
import segments.Network;
import segments.Segment;
import settings.CacheBehavior;
import settings.Settings;
import settings.SettingsController;
import settings.SettingsFetcher;
import settings.SettingsRequest;
import settingsio.SettingsIo;
import tasks.Response;
import tasks.ResponseImpl;
import tasks.ResponseSource;
import tasks.Responses;
import tasks.ResultHandler;
import text.StringUtils;
import trim.Logger;
import util.Builders;
import util.Helpers;
import views.ViewUtils;
import workers.BackgroundWorker;
import workers.CompositeStrategy;
import workers.TrimStrategy;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each method casts `target` to a different type, so an instance only works through the interfaces
 * that match the object it was built with; any other call throws `ClassCastException`.
 */
public final class CrashlyticsDelegate implements CriticalGuard.AsyncAction, OpenHelper.Factory, ItemPredicate, inet.ipaddr.a_2.a_3, inet.ipaddr.h_2.e_2, Paging.ItemSource, EventReceiver, ComponentProvider, TaskCallbacks.Callback2, ResultHandler, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The object every callback forwards to; its runtime type must match whichever interface
     * method is called.
     */
    public final Object target;
    /**
     * Branch selector for `h` and `execute`: 5 picks the first branch of `h` and 0 the first
     * branch of `execute`. Any other value, such as the 10 used in `provide`, takes the default
     * branches.
     */
    public final int kind;

    public CrashlyticsDelegate(final int value, final Object target) {
        this.kind = value;
        this.target = target;
    }

    @Override
    public Iterator items(final int n, final int n2) {
        // Forwards the paging window to `PagedIterators` with the fixed argument 8, passing
        // `target` as the builder factory and `null` for the first and last arguments.
        return PagedIterators.iterate(null, n, n2, 8, (Builders.Factory)this.target, null);
    }

    @Override
    public boolean apply(final Object o) {
        return ((Preconditions.Conditions)null).a((Channel)this.target, (Channel)o);
    }

    @Override
    public OpenHelper create(final OpenHelper.Configuration configuration) {
        // Builds a framework helper in the application context held as `target`. Only the callback
        // and name are read from the configuration.
        final Context target = (Context)this.target;
        final OpenHelper.Callback callback = configuration.callback;
        Intrinsics.checkNotNullParameter(callback, "callback");
        final String name = configuration.name;
        // A null or empty name is rejected before the helper is built; per the message, a name is
        // required because this helper uses the no backup directory.
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new FrameworkOpenHelper(target, name, callback, true, true);
    }

    @Override
    public void onRefresh() {
        ((LocationsFragment)this.target).getViewModel().refresh();
    }

    @Override
    public void onResult(final DispatchEvent dispatchEvent) {
        // Receives the native component once the dispatcher resolves it and stores it in the
        // deferred logger's `delegate` reference, replacing whatever that reference held.
        final DeferredLogger deferredLogger = (DeferredLogger)this.target;
        deferredLogger.getClass();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {}
        // `get()` on the event is cast to `NativeComponent`, so the dispatcher must deliver that
        // type here.
        deferredLogger.delegate.set((NativeComponent)dispatchEvent.get());
    }

    @Override
    public Object then(final Response response) {
        ((CountDownLatch)this.target).countDown();
        return null;
    }

    @Override
    public Object f(final int n, final Object o) {
        // The element is cast to `Integer` and applied as the prefix of segment `n` of the network
        // held in `target`.
        final Integer integer = (Integer)o;
        return ((Network)this.target).segmentAt(n).withPrefix(integer);
    }

    @Override
    public void onEvent(final Bundle bundle) {
        ((AnalyticsProxy)this.target).receiver.onEvent(bundle);
    }

    @Override
    public int h(final int n) {
        // With kind 5 `target` is an array of `inet.ipaddr.i_2` and the field `P` of element `n`
        // is returned. With any other kind it is a `Segment[]` and that segment's `bitCount` is
        // returned.
        switch (this.kind) {
            case 5: {
                return ((inet.ipaddr.i_2[])this.target)[n].P;
            }
            default: {
                return ((Segment[])this.target)[n].bitCount;
            }
        }
    }

    @Override
    public Object provide(final ServiceLocator serviceLocator) {
        ((CrashlyticsRegistrar)this.target).getClass();
        // Dependencies are resolved in this order: the app directly, native and analytics as
        // providers (which may deliver later), and installations directly.
        final CoreApp app = serviceLocator.get(CoreApp.class);
        final TaskCallbacks nativeProvider = serviceLocator.getProvider(NativeComponent.class);
        final TaskCallbacks analyticsProvider = serviceLocator.getProvider(AnalyticsConnector.class);
        final InstallationsApi installations = serviceLocator.get(InstallationsApi.class);
        // The app is checked to be active before its context is read, and again before its options
        // are read.
        app.ensureActive();
        final Context applicationContext = app.context;
        final String packageName = applicationContext.getPackageName();
        Log.i("FirebaseCrashlytics", "Initializing Firebase Crashlytics 18.3.2 for " + packageName, (Throwable)null);
        final FileStore fileStore = new FileStore(applicationContext);
        final DedicatedDNSPredicateAlt dependencies = new DedicatedDNSPredicateAlt(app);
        final InstallIdProvider idProvider = new InstallIdProvider(applicationContext, packageName, installations, dependencies);
        final DeferredLogger deferredLogger = new DeferredLogger(nativeProvider);
        final AnalyticsProxy analyticsProxy = new AnalyticsProxy(analyticsProvider);
        // A single-thread executor dedicated to exception handling is handed to the core.
        final ExecutorService serviceFromThreadPool = ThreadPools.newSingle("Crashlytics Exception Handler");
        // The same analytics proxy is shared by the callback dispatcher (built with 14) and by a
        // delegate of this class built with kind 10. That delegate's `onEvent` forwards bundles to
        // the proxy's receiver.
        final CallbackDispatcher nativeCallbackDispatcher = new CallbackDispatcher(14, analyticsProxy);
        final CrashlyticsDelegate eventDelegate = new CrashlyticsDelegate(10, analyticsProxy);
        final CrashCore core = new CrashCore(app, idProvider, deferredLogger, dependencies, nativeCallbackDispatcher, eventDelegate, fileStore, serviceFromThreadPool);
        app.ensureActive();
        final String appId = app.options.appId;
        // The build id resource is looked up under the newer mapping file name first and then
        // under the legacy name. A resource id of 0 means neither exists, so `buildId` becomes
        // null.
        int buildIdRes = ResourceUtils.resourceId(applicationContext, "com.google.firebase.crashlytics.mapping_file_id", "string");
        if (buildIdRes == 0) {
            buildIdRes = ResourceUtils.resourceId(applicationContext, "com.crashlytics.android.build_id", "string");
        }
        final String buildId = buildIdRes != 0 ? applicationContext.getResources().getString(buildIdRes) : null;
        Log.isLoggable("FirebaseCrashlytics", 3);
        final PlatformInfo buildInfo = new PlatformInfo(applicationContext);
        final String versionCode;
        final String versionName;
        final AppInfo appInfo;
        // Package info is read for the app's own package. If the package manager cannot find it,
        // `provide` returns `null` and no component is created.
        try {
            final String appPackage = applicationContext.getPackageName();
            final String appInstallId = idProvider.installId();
            final PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(appPackage, 0);
            versionCode = Integer.toString(packageInfo.versionCode);
            final String rawVersionName = packageInfo.versionName;
            // A missing version name falls back to "0.0", which also feeds the instance id hash
            // below.
            versionName = rawVersionName == null ? "0.0" : rawVersionName;
            appInfo = new AppInfo(appId, buildId, appInstallId, appPackage, versionCode, versionName, buildInfo);
        }
        catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
        Log.isLoggable("FirebaseCrashlytics", 2);
        // This single-thread startup executor runs the settings listeners, the settings fetch and
        // the final init task.
        final ExecutorService startupExecutor = ThreadPools.newSingle("com.google.firebase.crashlytics.startup");
        final String installId = idProvider.installId();
        final TimeSource timeSource = new TimeSource();
        // One settings store is built from a time source and the other from the file store; the
        // controller receives both.
        final SettingsIo settingsCache = new SettingsIo(17, timeSource);
        final SettingsIo settingsFiles = new SettingsIo(fileStore);
        final Locale us = Locale.US;
        // The settings endpoint is the fixed base path with the app id and "/settings" appended. A
        // null result aborts with `IllegalArgumentException` before the session URL is set.
        final String settingsUrl = StringUtils.join("https://firebase-settings.crashlytics.com/spi/v2/platforms/android/gmp/", appId, "/settings");
        final BindingSession session = new BindingSession();
        if (settingsUrl == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
        session.url = settingsUrl;
        final String invalidChars = InstallIdProvider.INVALID_CHARS;
        // Manufacturer, model and OS strings are stripped of `INVALID_CHARS` with `replaceAll`, so
        // that constant is used as a regular expression.
        final String deviceModel = Helpers.concat(Build.MANUFACTURER.replaceAll(invalidChars, ""), "/", Build.MODEL.replaceAll(invalidChars, ""));
        final String osBuild = Build.VERSION.INCREMENTAL.replaceAll(invalidChars, "");
        final String osDisplay = Build.VERSION.RELEASE.replaceAll(invalidChars, "");
        // The build id is resolved again with the same two resource names, so `buildId2` matches
        // `buildId`.
        int buildIdRes2 = ResourceUtils.resourceId(applicationContext, "com.google.firebase.crashlytics.mapping_file_id", "string");
        if (buildIdRes2 == 0) {
            buildIdRes2 = ResourceUtils.resourceId(applicationContext, "com.crashlytics.android.build_id", "string");
        }
        String buildId2;
        if (buildIdRes2 != 0) {
            buildId2 = applicationContext.getResources().getString(buildIdRes2);
        }
        else {
            buildId2 = null;
        }
        // The instance id is the SHA-1 of the sorted, normalized build values.
        final String[] parts = { buildId2, appId, versionName, versionCode };
        // Null parts are skipped, and each other part has hyphens removed and is lowercased. The
        // list is then sorted and concatenated. For example, parts "AB-1", "1:app", "2.0" and "7"
        // become "ab1", "1:app", "2.0" and "7", sort to "1:app", "2.0", "7", "ab1", and join as
        // "1:app2.07ab1".
        final ArrayList<String> list = new ArrayList<>();
        for (int j = 0; j < 4; ++j) {
            final String part = parts[j];
            if (part != null) {
                list.add(part.replace("-", "").toLowerCase(Locale.US));
            }
        }
        Collections.sort(list);
        final StringBuilder sb = new StringBuilder();
        for (final String part : list) {
            sb.append(part);
        }
        final String joined = sb.toString();
        String instanceId;
        Label_hash: {
            // When every part is null the joined string is empty and `instanceId` is null. If
            // SHA-1 is unavailable, `instanceId` keeps the value assigned just before the lookup.
            if (joined.length() > 0) {
                final byte[] bytes = joined.getBytes();
                instanceId = "";
                final MessageDigest instance;
                try {
                    instance = MessageDigest.getInstance("SHA-1");
                }
                catch (NoSuchAlgorithmException ex) {
                    break Label_hash;
                }
                instance.update(bytes);
                // The 20-byte digest is encoded by `ResourceUtils.hex` to form the instance id
                // sent with the settings request.
                instanceId = ResourceUtils.hex(instance.digest());
            }
            else {
                instanceId = null;
            }
        }
        // The delivery id passed to the request depends only on whether an install id was
        // obtained.
        final int deliveryId = Helpers.toId(installId == null ? 1 : 4);
        final SettingsRequest request = new SettingsRequest(appId, deviceModel, osBuild, osDisplay, idProvider, instanceId, versionName, versionCode, deliveryId);
        final SettingsController settingsController = new SettingsController(applicationContext, request, timeSource, settingsCache, settingsFiles, session, dependencies);
        final CacheBehavior cache = CacheBehavior.USE_CACHE;
        // The cache may be used with expiry respected only when the instance id stored in shared
        // preferences equals the id just computed. A missing stored value reads as the empty
        // default and never matches a non-null id.
        final boolean sameInstance = settingsController.context.getSharedPreferences("com.google.firebase.crashlytics", 0).getString("existing_instance_identifier", "").equals(settingsController.request.instanceId);
        final AtomicReference<ResponseSource<Settings>> pending = settingsController.pending;
        final AtomicReference<Settings> current = settingsController.current;
        Settings cached;
        final Response settingsTask;
        // Fresh cached settings are published to `current`, and the pending source is completed
        // with them. The settings task is then an already finished response, so no fetch is
        // chained.
        if (sameInstance && (cached = settingsController.cached(cache)) != null) {
            current.set(cached);
            pending.get().complete(cached);
            settingsTask = Responses.forResult(null);
        }
        else {
            // Settings whose cache has expired are still published, so callers have values while
            // the fetch runs. The fetch then waits on the arbiter's approval and enabled
            // responses.
            final Settings expired = settingsController.cached(CacheBehavior.IGNORE_CACHE_EXPIRATION);
            if (expired != null) {
                current.set(expired);
                pending.get().complete(expired);
            }
            final DedicatedDNSPredicateAlt arbiter = settingsController.arbiter;
            final ResponseImpl approved = arbiter.approvalSource.response;
            final ResponseImpl enabled;
            // The enabled response is read under the arbiter's lock, while the approval response
            // is read without it.
            synchronized (arbiter.lock) {
                enabled = arbiter.enabledSource.response;
            }
            final ExecutorService directExecutor = TaskUtils.executor;
            final ResponseSource source = new ResponseSource<>();
            final CompletionForwarder forwarder = new CompletionForwarder(12, source);
            // Both arbiter responses notify the same forwarder on the startup executor. The
            // fetcher is chained onto the forwarder's source, so the fetch runs on that executor.
            approved.addListener(startupExecutor, forwarder);
            enabled.addListener(startupExecutor, forwarder);
            final SettingsFetcher fetcher = new SettingsFetcher(settingsController);
            settingsTask = source.response.chain(startupExecutor, fetcher);
        }
        // The logger listener is attached on both paths, including the already-finished cached
        // one.
        settingsTask.addListener(startupExecutor, new SettingsLogger());
        final BackgroundWorker worker = core.backgroundWorker;
        final FileStore coreFiles = core.fileStore;
        final Context coreContext = core.context;
        // The build id requirement defaults to true. A bool resource overrides it, or failing that
        // a string resource parsed with `parseBoolean`, so any text other than "true" in any case
        // gives false. A null context or null resources keep the default.
        boolean requireBuildId;
        if (coreContext != null) {
            final Resources resources = coreContext.getResources();
            if (resources != null) {
                final int boolRes = ResourceUtils.resourceId(coreContext, "com.crashlytics.RequireBuildId", "bool");
                if (boolRes > 0) {
                    requireBuildId = resources.getBoolean(boolRes);
                }
                else {
                    final int stringRes = ResourceUtils.resourceId(coreContext, "com.crashlytics.RequireBuildId", "string");
                    if (stringRes > 0) {
                        requireBuildId = Boolean.parseBoolean(coreContext.getString(stringRes));
                    }
                    else {
                        requireBuildId = true;
                    }
                }
            }
            else {
                requireBuildId = true;
            }
        }
        else {
            requireBuildId = true;
        }
        if (!requireBuildId) {
            Log.isLoggable("FirebaseCrashlytics", 2);
        }
        else if (TextUtils.isEmpty(appInfo.buildId)) {
            throw new IllegalStateException("The Crashlytics build ID is missing. This occurs when Crashlytics tooling is absent from your app's build configuration. Please review Crashlytics onboarding instructions and ensure you have a valid Crashlytics account.");
        }
        // The constructed `SessionInfo` is discarded; only the static `currentId` is read
        // afterwards as the session id.
        new SessionInfo(core.idProvider);
        final String sessionId = SessionInfo.currentId;
        boolean finishInBackground;
        // Three labeled exits choose the flag passed to `FinishInitTask`. A failure clears
        // `core.controller` and gives false. Finishing start-up here gives false. The normal and
        // offline paths reach `Label_done` with the true set below.
        Label_done: {
            Label_finishedHere: {
                Label_failed: {
                    LogFiles logFiles;
                    ElapsedTimeCalculator reporting;
                    Context context;
                    BackgroundWorker controllerWorker;
                    InstallIdProvider controllerIds;
                    DedicatedDNSPredicateAlt controllerArbiter;
                    FileStore controllerFiles;
                    Marker crashMarker;
                    try {
                        // Both markers live in the core's file store under fixed names, and the
                        // init marker's file is checked below by that name.
                        core.crashMarker = new Marker("crash_marker", coreFiles);
                        core.initMarker = new Marker("initialization_marker", coreFiles);
                        final UserMetadata userMetadata = new UserMetadata();
                        logFiles = new LogFiles(coreFiles);
                        // Log trimming uses one strategy wrapped in a composite with a fallback,
                        // and the composite is passed as the execution provider for reporting.
                        final TrimStrategy[] logStrategies = { new Logger(2) };
                        final CompositeStrategy executionProvider = new CompositeStrategy();
                        executionProvider.strategies = logStrategies;
                        executionProvider.fallback = new ViewUtils();
                        reporting = ElapsedTimeCalculator.create(core.context, core.idProvider, core.fileStore, appInfo, logFiles, userMetadata, executionProvider, settingsController, core.counter);
                        context = core.context;
                        controllerWorker = core.backgroundWorker;
                        controllerIds = core.idProvider;
                        controllerArbiter = core.arbiter;
                        controllerFiles = core.fileStore;
                        crashMarker = core.crashMarker;
                    }
                    catch (Exception ex) {
                        break Label_failed;
                    }
                    Label_offline: {
                        try {
                            final DeferredLogger nativeComponent = core.nativeComponent;
                            final CrashlyticsDelegate nativeHandler = core.nativeHandler;
                            core.controller = new Controller(context, controllerWorker, controllerIds, controllerArbiter, controllerFiles, crashMarker, appInfo, logFiles, reporting, nativeComponent, nativeHandler);
                            final Marker initMarker = core.initMarker;
                            // The marker file's existence is captured before the `InitCheck` task
                            // is submitted, so the later branch sees the state from before this
                            // run's check.
                            final String markerName = (String)initMarker.name;
                            final FileStore markerStore = (FileStore)initMarker.store;
                            markerStore.getClass();
                            final File filesDir = markerStore.filesDir;
                            final boolean exists = new File(filesDir, markerName).exists();
                            // `InitCheck` runs on the core's background worker and is awaited. An
                            // exception from the wait is swallowed and setup continues.
                            final Response checkTask = worker.submit(new InitCheck(core));
                            Label_awaited: {
                                Boolean checked;
                                try {
                                    checked = (Boolean)TaskUtils.await(checkTask);
                                }
                                catch (Exception ex) {
                                    break Label_awaited;
                                }
                                Boolean.TRUE.equals(checked);
                            }
                            final Controller controller = core.controller;
                            // The current default handler is captured and passed into the new
                            // `ExceptionHandler` before the new handler replaces it.
                            final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                            controller.getClass();
                            // Set before any step that can jump away, so both the offline exit and
                            // the normal exit reach `FinishInitTask` with true.
                            finishInBackground = true;
                            // The session task is queued on the controller's worker before the
                            // uncaught exception handler is installed.
                            final SessionTask sessionTask = new SessionTask(controller, 1, sessionId);
                            controller.worker.submit(sessionTask);
                            final CrashListener crashListener = new CrashListener(controller);
                            final DeferredLogger controllerNative = controller.nativeComponent;
                            Thread.setDefaultUncaughtExceptionHandler(controller.handler = new ExceptionHandler(crashListener, settingsController, defaultUncaughtExceptionHandler, controllerNative));
                            // A marker left by the previous run means start-up is finished here.
                            if (exists) {
                                // The network state is only checked when the permission is granted
                                // (0 is `PERMISSION_GRANTED`); without the permission the code
                                // proceeds as if online. No connected or connecting network takes
                                // the offline exit, and start-up then finishes in the background.
                                if (coreContext.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0) {
                                    final NetworkInfo activeNetworkInfo = ((ConnectivityManager)coreContext.getSystemService("connectivity")).getActiveNetworkInfo();
                                    if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                                        break Label_offline;
                                    }
                                }
                                Log.isLoggable("FirebaseCrashlytics", 3);
                                final RecordStartTask startTask = new RecordStartTask(core, settingsController);
                                // The start record runs on the core's executor and is waited on
                                // for at most 4 seconds. Interruption, failure and timeout are all
                                // swallowed, and the flow then exits with `finishInBackground`
                                // false.
                                final Future<?> submit = core.executor.submit(startTask);
                                Log.isLoggable("FirebaseCrashlytics", 3);
                                try {
                                    submit.get(4L, TimeUnit.SECONDS);
                                }
                                catch (InterruptedException | ExecutionException | TimeoutException ex) {
                                    final Exception exception = ex;
                                }
                                break Label_finishedHere;
                            }
                        }
                        catch (Exception ex) {
                            break Label_failed;
                        }
                    }
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    break Label_done;
                }
                core.controller = null;
            }
            finishInBackground = false;
        }
        // The final init task always runs on the startup executor, after any settings fetch queued
        // there earlier.
        Responses.call(startupExecutor, new FinishInitTask(finishInBackground, core, settingsController));
        // A reporter is returned whatever the init outcome; only the missing package info (null)
        // and the missing build id (exception) end `provide` differently.
        return new CrashReporter();
    }

    /**
     * Commits input content from a keyboard into the edit text held in `target` and returns
     * whether it was handled.
     */
    public boolean commitContent(final ContentInfo contentInfo, final int flags, Bundle bundle) {
        final int sdk = Build.VERSION.SDK_INT;
        boolean handled = false;
        // On API 25 and above, when flag bit 1 is set, permission is requested first, and a
        // failure returns false at once. The unwrapped content info is then added to a copy of the
        // extras, so the caller's bundle is not changed; a null bundle becomes a new one.
        if (sdk >= 25 && (flags & 0x1) != 0x0) {
            try {
                contentInfo.impl.requestPermission();
            }
            catch (Exception ex) {
                return handled;
            }
            final Parcelable parcelable = (Parcelable)contentInfo.impl.unwrap();
            if (bundle == null) {
                bundle = new Bundle();
            }
            else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        final ContentInfo.Impl impl;
        // The clip holds the content description and a single item with the content URI.
        final ClipData data = new ClipData(contentInfo.impl.description(), new ClipData.Item((impl = contentInfo.impl).contentUri()));
        final ContentPayload.Builder builder;
        // API 31 and above uses the platform-backed builder, while older versions fill a compat
        // builder's clip and source directly; both use source 2.
        if (sdk >= 31) {
            builder = new ContentPayload.ApiBuilder(data, 2);
        }
        else {
            final ContentPayload.CompatBuilder compatBuilder = new ContentPayload.CompatBuilder();
            builder = compatBuilder;
            compatBuilder.clip = data;
            compatBuilder.source = 2;
        }
        builder.setLinkUri(impl.linkUri());
        builder.setExtras(bundle);
        final ContentPayload payload = builder.build();
        // Content counts as handled only when `receiveContent` returns null.
        if (ContentViews.receiveContent((AppCompatEditText)this.target, payload) == null) {
            handled = true;
        }
        return handled;
    }

    @Override
    public Object execute() {
        // Kind 0 returns the scheduler's cleanup result. Any other kind casts `target` to
        // `SubscriptionService`, resets its metrics store and returns null.
        switch (this.kind) {
            case 0: {
                return ((TaskScheduler)this.target).cleanUp();
            }
            default: {
                ((SubscriptionService)this.target).metricsStore.reset();
                return null;
            }
        }
    }
}
