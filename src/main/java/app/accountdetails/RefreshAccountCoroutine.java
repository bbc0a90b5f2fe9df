package app.accountdetails;

import com.sylevex.core.api.Result;
import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.UserResponse;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The account screen's "refresh account" work, launched on the IO dispatcher: the signed-in user's
 * profile is fetched again (its broadcast rebuilds the rows), and the stored VPN accounts are
 * posted, which ends the screen's loading. With no signed-in user an empty list is posted.
 */
public final class RefreshAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountDetailsViewModel viewModel;

    public RefreshAccountCoroutine(AccountDetailsViewModel viewModel, Continuation<? super RefreshAccountCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RefreshAccountCoroutine) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RefreshAccountCoroutine(this.viewModel, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        LoggedInUser user = this.viewModel.currentUser();
        if (user != null) {
            this.viewModel.userProfileHandler.fetchUserProfile(user, false);
        }
        List<UserResponse.VpnAccount> accounts = user != null ? user.getVpnAccounts() : null;
        this.viewModel.getVpnAccountsResult().postValue(new Result.Success(accounts != null ? accounts : new ArrayList<>()));
        return Unit.INSTANCE;
    }
}
