package app.di.support;

import app.base.ComponentManagerActivity;
import app.ui.handlers.InjectionRunnable;

/** Hilt base of SupportTicketActivity: its injection runs in InjectionRunnable case 4. */
public abstract class SupportTicketInjectable extends ComponentManagerActivity {
    public SupportTicketInjectable() {
        addOnContextAvailableListener(new InjectionRunnable(this, 4));
    }
}
