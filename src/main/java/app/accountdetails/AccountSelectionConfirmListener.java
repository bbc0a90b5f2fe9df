/*
 * Runs when OK is pressed in the account picker. It takes the account stored by
 * AccountPickerItemListener and submits a password-fetch flow for that account's username and the
 * logged-in user to the login view model. It then turns the loading indicator on.
 */
package app.accountdetails;

import android.content.DialogInterface;

import auth.login.AuthFlow;
import auth.login.LoginViewModel;

import com.sylevex.core.model.LoggedInUser;
import com.sylevex.core.model.UserResponse;
import com.sylevex.ui.accountdetails.AccountDetailsActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class AccountSelectionConfirmListener implements DialogInterface.OnClickListener {

    public final AccountDetailsActivity activity;
    public final Ref.ObjectRef<UserResponse.VpnAccount> accountSelectionHolder;
    public final LoggedInUser user;

    public AccountSelectionConfirmListener(AccountDetailsActivity activity,
                                           Ref.ObjectRef<UserResponse.VpnAccount> accountSelectionHolder, LoggedInUser user) {
        this.activity = activity;
        this.accountSelectionHolder = accountSelectionHolder;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LoginViewModel loginViewModel = (LoginViewModel) activity.loginViewModelLazy.getValue();
        UserResponse.VpnAccount account = accountSelectionHolder.element;
        // OK is enabled only after a row is tapped, which fills this holder; without that, the
        // call throws here.
        if (account == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vpnAccount");
            throw null;
        }
        String username = account.getUsername();
        LoggedInUser user = this.user;
        AuthFlow.FetchPasswordFlow fetchPasswordFlow = new AuthFlow.FetchPasswordFlow(username, user, 24);
        loginViewModel.submit(fetchPasswordFlow);
        // Loading is switched on after submit. AccountDetailsObserver's login-event handling is
        // one place that turns it off again.
        activity.setLoading2(true);
    }

}
