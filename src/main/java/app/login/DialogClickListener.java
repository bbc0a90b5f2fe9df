/*
 * Dialog button listener shared by two screens, with variant choosing the behaviour. Variant 0
 * expects a FALoginFragment and a LoginEvent.Failure.Redirect, and submits a migration flow to the
 * login view model. Any other variant expects a HomeFragment and a location, which it dispatches
 * as a LocationSelected event. The clicked button index is ignored.
 */
package app.login;

import app.base.fragment.BaseBindingFragment;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;

import auth.login.LoginViewModel;
import auth.login.AuthFlow;
import auth.login.LoginEvent;

import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.ui.auth.faLogin.FALoginFragment;
import com.sylevex.ui.dashboard.ui.home.HomeEvent;
import com.sylevex.ui.dashboard.ui.home.HomeFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final BaseBindingFragment fragment;
    public final Object argument;

    /**
     * The argument's type must match the variant, because onClick casts both fragment and argument
     * without checks and a mismatch throws ClassCastException.
     */
    public DialogClickListener(BaseBindingFragment baseBindingFragment, Object obj, int i) {
        this.variant = i;
        this.fragment = baseBindingFragment;
        this.argument = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.variant) {
            case 0:
                FALoginFragment fALoginFragment = (FALoginFragment) this.fragment;
                LoginViewModel authViewModel = fALoginFragment.getAuthViewModel();
                LoginEvent.Failure.Redirect redirect = (LoginEvent.Failure.Redirect) this.argument;
                // Both redirect fields are null-checked before use, so the migration flow is never
                // built with a null route or method.
                Intrinsics.checkNotNullParameter(redirect.loginVia, "loginVia");
                String loginMethod = redirect.loginMethod;
                Intrinsics.checkNotNullParameter(loginMethod, "method");
                authViewModel.getRepository().getClass();
                fALoginFragment.getAuthViewModel().submit(new AuthFlow.LaunchMigrationFlow(redirect.loginVia, loginMethod));
                return;
            default:
                ((HomeFragment) this.fragment).getConnectViewModel().dispatch(new HomeEvent.LocationSelected((AtomDataManager.Location) this.argument));
                return;
        }
    }
}
