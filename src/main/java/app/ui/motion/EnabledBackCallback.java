/*
 * Back-press callback that swallows the press while enabledCheck returns true and otherwise hands
 * it on to the handlers behind it.
 */
package app.ui.motion;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherOwner;

import kotlin.jvm.functions.Function0;

public final class EnabledBackCallback extends OnBackPressedCallback {

    public final Function0<Boolean> enabledCheck;
    public final OnBackPressedDispatcherOwner owner;

    public EnabledBackCallback(Function0<Boolean> enabledCheck, OnBackPressedDispatcherOwner owner) {
        // Passing true makes the callback active from the first back press.
        super(true);
        this.enabledCheck = enabledCheck;
        this.owner = owner;
    }

    @Override
    public final void handleOnBackPressed() {
        if (this.enabledCheck.invoke().booleanValue()) {
            return;
        }
        // Disable this callback for one dispatch so the back press reaches the next handler.
        setEnabled(false);
        this.owner.getOnBackPressedDispatcher().onBackPressed();
        // Re-enabling keeps the callback in the chain, so the next press consults enabledCheck
        // again.
        setEnabled(true);
    }
}
