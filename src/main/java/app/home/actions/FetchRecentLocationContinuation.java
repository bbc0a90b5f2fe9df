/*
 * Kotlin coroutine continuation for HomeViewModel.fetchRecentLocation. It keeps the suspended
 * function's resume point in label, the last resumed value in result and saved locals in the L$
 * slots. On resume it re-enters handleConnectionDetails with itself.
 */
package app.home.actions;

import com.lorrovia.sdk.android.ConnectionDetails;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.sylevex.ui.dashboard.ui.home.HomeViewModel", f = "HomeViewModel.kt", l = {546, 549, 553, 560, 562, 568}, m = "fetchRecentLocation")
public final class FetchRecentLocationContinuation extends ContinuationImpl {
    // The L$0 to L$2 slots carry locals across suspension points and are filled and read by the
    // suspend function itself.
    public ConnectionDetails L$1;
    public HomeViewModel L$2;
    public Object result;
    public int label;
    public HomeViewModel L$0;
    public final HomeViewModel this$0;

    public FetchRecentLocationContinuation(HomeViewModel homeViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this instance as already in use, so the re-entered function
        // resumes from label instead of wrapping it in a new continuation.
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.handleConnectionDetails(this.this$0, null, this);
    }
}
