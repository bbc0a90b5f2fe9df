/*
 * Coroutine body that requires the fragment's currentLocation to be set and turns its location
 * type into a string, discarding the result. It touches no view and finishes with Unit without
 * suspending. invoke builds a fresh copy through create and runs it once.
 */
package app.home.actions;

import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.sylevex.ui.dashboard.ui.home.HomeFragment$handleConnectingLocation$1$2", f = "HomeFragment.kt", l = {}, m = "invokeSuspend")
public final class HandleConnectingLocationTypeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    public HandleConnectingLocationTypeCoroutine(HomeFragment homeFragment, Continuation<? super HandleConnectingLocationTypeCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((HandleConnectingLocationTypeCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Ignores its value argument and carries only the fragment over to the new instance.
        return (Continuation<Unit>) (Continuation) new HandleConnectingLocationTypeCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        AtomDataManager.Location location = this.fragment.currentLocation;
        // checkNotNull throws NullPointerException when currentLocation is null, and a null
        // location type makes toString() throw, so in either case the coroutine fails instead of
        // returning Unit.
        Intrinsics.checkNotNull(location);
        location.getLocationType().toString();
        return Unit.INSTANCE;
    }
}
