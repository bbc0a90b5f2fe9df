package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.accountdetails.InjectableActivity;

/**
 * Runs AccountDetailsActivity's one-time injection once its context is available (kind 2, the only
 * kind registered). The activity takes nothing from its component, so injection only fetches it.
 */
public final class ContextAvailableListener implements OnContextAvailableListener {
    public final int kind;
    public final InjectableActivity target;

    public ContextAvailableListener(InjectableActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (!target.injected) {
            target.injected = true;
            target.generatedComponent().getClass();
        }
    }
}
