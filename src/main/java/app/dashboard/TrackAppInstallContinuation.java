package app.dashboard;

import V7.A_2;

import app.analytics.AnalyticsReporter;
import app.analytics.event.AppEvent;
import app.analytics.model.AnalyticsEvent;

import com.sylevex.ui.dashboard.DashboardViewModel;

import v7.v_2;

@B7.e_2(c = "com.sylevex.ui.dashboard.DashboardViewModel$trackAppInstall$1", f = "DashboardViewModel.kt", l = {}, m = "invokeSuspend")
public final class TrackAppInstallContinuation extends B7.g_2 implements I7.p_2 {
    public final DashboardViewModel viewModel;

    // Never suspends: checks the incoming result, sends one AppInstall event and returns v_2.a.
    @Override
    public final Object invokeSuspend(Object obj) {
        A7.a_2 suspended = A7.a_2.COROUTINE_SUSPENDED;
        v7.i_2.b(obj);
        AnalyticsReporter analyticsReporter = this.viewModel.tracker;
        AnalyticsEvent[] events = {AppEvent.AppInstall.INSTANCE};
        analyticsReporter.analytics.track(events);
        return v_2.a;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance through create, so no state carries over between
        // runs.
        return ((TrackAppInstallContinuation) (Object) create((A_2) scope, (z7.f_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final z7.f_2<v_2> create(Object value, z7.f_2<?> continuation) {
        return (z7.f_2<v_2>) (z7.f_2) new TrackAppInstallContinuation(this.viewModel, (z7.f_2) continuation);
    }

    public TrackAppInstallContinuation(DashboardViewModel dashboardViewModel, z7.f_2<? super TrackAppInstallContinuation> continuation) {
        // Arity 2 matches the scope and continuation passed to invoke.
        super(2, (z7.f_2) continuation);
        this.viewModel = dashboardViewModel;
    }
}
