/*
 * Coroutine lambda for HomeViewModel.postLocationValue. When it runs, it posts the captured
 * location to the view model's location LiveData unless the captured connection details count as
 * disconnected. It has no suspension points, so invokeSuspend runs straight through and returns
 * Unit. create copies the captured values into a fresh instance for each start, and invoke chains
 * create and invokeSuspend.
 */
package app.home.actions;

import androidx.lifecycle.MutableLiveData;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.sylevex.ui.dashboard.ui.home.HomeViewModel$postLocationValue$1", f = "HomeViewModel.kt", l = {}, m = "invokeSuspend")
public final class PostLocationValueContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeViewModel this$0;
    public final ConnectionDetails $connectionDetails;
    public final AtomDataManager.Location $location;

    public PostLocationValueContinuation(HomeViewModel homeViewModel, ConnectionDetails connectionDetails, AtomDataManager.Location location, Continuation<? super PostLocationValueContinuation> continuation) {
        // Arity 2 matches the Function2 shape of a coroutine builder block: scope plus
        // continuation.
        super(2, (Continuation) continuation);
        this.this$0 = homeViewModel;
        this.$connectionDetails = connectionDetails;
        this.$location = location;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The value argument is ignored. Each start gets a new instance carrying the same view
        // model, connection details and location.
        return (Continuation<Unit>) (Continuation) new PostLocationValueContinuation(this.this$0, this.$connectionDetails, this.$location, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Casts the first argument to CoroutineScope, so calling this with any other type throws
        // ClassCastException.
        return ((PostLocationValueContinuation) (Object) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any LiveData work
        // happens.
        ResultKt.throwOnFailure(obj);
        HomeViewModel viewModel = this.this$0;
        // When isCocDisconnected reports true, the method returns without touching
        // currentLocation, so observers keep the previous location.
        boolean disconnected = HomeViewModel.isCocDisconnected(this.$connectionDetails);
        MutableLiveData currentLocation = viewModel.getLocationEvent();
        AtomDataManager.Location location = this.$location;
        if (disconnected) {
            return Unit.INSTANCE;
        }
        // postValue may be called off the main thread. Observers get it on the main thread, and
        // when several posts land before delivery, only the last one is delivered.
        currentLocation.postValue(location);
        return Unit.INSTANCE;
    }
}
