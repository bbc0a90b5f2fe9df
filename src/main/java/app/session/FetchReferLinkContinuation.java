/*
 * Holds the suspended state of fetchReferLink: when resumed it stores the incoming value in
 * result, flags label and calls getReferLink again with itself.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.sylevex.core.user.UserRemoteDataSource", f = "UserRemoteDataSource.kt", l = 68, m = "fetchReferLink")
public final class FetchReferLinkContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final DialerRepository dataSource;

    public FetchReferLinkContinuation(DialerRepository dialerRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.dataSource = dialerRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        // The same object is passed back, so getReferLink receives the label and result set just
        // above.
        return this.dataSource.getReferLink(null, this);
    }
}
