/*
 * Coroutine continuation for HomeViewModel.getRecentLocationAsync. On resume it stores the result,
 * flags itself and re-enters getFirstRecent on the captured view model.
 */
package app.home.actions;

import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.sylevex.ui.dashboard.ui.home.HomeViewModel", f = "HomeViewModel.kt", l = 754, m = "getRecentLocationAsync")
public final class GetRecentLocationAsyncContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final HomeViewModel viewModel;

    public GetRecentLocationAsyncContinuation(HomeViewModel homeViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells getFirstRecent to reuse this continuation and continue from label.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.getFirstRecent(this);
    }
}
