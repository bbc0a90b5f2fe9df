package app.di.userconsent;

import app.base.ComponentManagerActivity;
import app.ui.handlers.InjectionRunnable;

/** Hilt base of UserConsentActivity: its injection runs in InjectionRunnable's user-consent case. */
public abstract class UserConsentInjectable extends ComponentManagerActivity {
    public UserConsentInjectable() {
        addOnContextAvailableListener(new InjectionRunnable(this, 8));
    }
}
