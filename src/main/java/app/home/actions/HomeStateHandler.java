/*
 * A Function1 whose kind picks how an observed value is handled. Kind 0 treats the value as a
 * LoginEvent and forwards it, with the view model, to handleLoginResult. Any other kind treats the
 * value as a Boolean that may schedule HomeDelayedRefresh.
 */
package app.home.actions;

import android.os.Handler;

import com.sylevex.ui.dashboard.ui.home.HomeFragment;
import com.sylevex.ui.dashboard.ui.home.HomeViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import auth.login.LoginEvent;

public final class HomeStateHandler implements Function1 {
    public final int kind;
    public final HomeFragment fragment;

    // Case 0: Pass a login event to the fragment
    // Case 1: When true and the session is not valid, post HomeDelayedRefresh

    public HomeStateHandler(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                LoginEvent loginEvent = (LoginEvent) value;
                // A null event throws here instead of reaching the fragment.
                Intrinsics.checkNotNull(loginEvent);
                this.fragment.handleLoginResult(loginEvent, this.fragment.getConnectViewModel());
                return Unit.INSTANCE;

            default:
                Boolean bool = (Boolean) value;
                // A null Boolean throws when unboxed.
                if (bool.booleanValue()) {
                    HomeFragment homeFragment = this.fragment;
                    HomeViewModel connectViewModel = homeFragment.getConnectViewModel();
                    // The refresh is posted only for a true value while userManager2's flag reads
                    // false.
                    if (!connectViewModel.userManager2.flags.get()) {
                        // new Handler() binds to the calling thread's Looper, so this must run on
                        // a Looper thread; a zero delay still defers the refresh to a later
                        // message.
                        new Handler().postDelayed(new HomeDelayedRefresh(homeFragment, 2), 0L);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
