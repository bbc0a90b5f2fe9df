package app.di.notifications;

import app.base.ComponentManagerActivity;
import app.ui.handlers.InjectionRunnable;

/** Hilt base of NotificationActivity: its injection runs in InjectionRunnable case 7. */
public abstract class NotificationInjectable extends ComponentManagerActivity {
    public NotificationInjectable() {
        addOnContextAvailableListener(new InjectionRunnable(this, 7));
    }
}
