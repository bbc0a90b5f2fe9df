package app.ui.motion;

import I7.a_2;

import J7.k;

import e.f_2;
import e.i_2;

public final class EnabledBackCallback extends i_2 {

    public final a_2<Boolean> enabledCheck;
    public final f_2 owner;

    public EnabledBackCallback(a_2<Boolean> enabledCheck, f_2 owner) {
        super(true);
        this.enabledCheck = enabledCheck;
        this.owner = owner;
    }

    @Override
    public final void b() {
        // When the check returns true, the event is consumed here and nothing else runs.
        if (this.enabledCheck.b().booleanValue()) {
            return;
        }
        // Disable this callback for one dispatch so the back press reaches the next handler.
        this.a = false;
        k changedCallback = this.c;
        if (changedCallback != null) {
            ((a_2) changedCallback).b();
        }
        // The flag must be set back after this call, or the callback stays disabled for every
        // later event. The changed callback is notified after each flip.
        this.owner.a().b();
        this.a = true;
        k changedCallback2 = this.c;
        if (changedCallback2 != null) {
            ((a_2) changedCallback2).b();
        }
    }
}
