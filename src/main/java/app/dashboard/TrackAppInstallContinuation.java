/*
 * Coroutine body that records an app-install analytics event for a DashboardViewModel. invoke
 * builds a fresh instance through create and runs it at once with Unit as the resumed value.
 * invokeSuspend then sends the event through the view model's tracker.
 */
package app.dashboard;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.analytics.AnalyticsReporter;
import app.analytics.event.AppEvent;
import app.analytics.events.AnalyticsEvent;

import com.sylevex.ui.dashboard.DashboardViewModel;

@DebugMetadata(c = "com.sylevex.ui.dashboard.DashboardViewModel$trackAppInstall$1", f = "DashboardViewModel.kt", l = {}, m = "invokeSuspend")
public final class TrackAppInstallContinuation extends SuspendLambda implements Function2 {
    public final DashboardViewModel viewModel;

    // Never suspends: checks the incoming result, sends one AppInstall event and returns Unit.INSTANCE.
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the incoming value is a failed Result. When started through invoke the value
        // is Unit, so execution goes on.
        ResultKt.throwOnFailure(obj);
        AnalyticsReporter analyticsReporter = this.viewModel.tracker;
        AnalyticsEvent[] events = {AppEvent.AppInstall.INSTANCE};
        // The event goes out as a one-element array holding the shared AppInstall instance.
        analyticsReporter.analytics.track(events);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TrackAppInstallContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is ignored. Only the view model and the given continuation carry into
        // the new instance, so each run starts from fresh coroutine state.
        return (Continuation<Unit>) (Continuation) new TrackAppInstallContinuation(this.viewModel, (Continuation) continuation);
    }

    public TrackAppInstallContinuation(DashboardViewModel dashboardViewModel, Continuation<? super TrackAppInstallContinuation> continuation) {
        // Arity 2 matches Function2, which takes the scope and the continuation.
        super(2, (Continuation) continuation);
        this.viewModel = dashboardViewModel;
    }
}
