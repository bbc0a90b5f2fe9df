package app.billing2;

import app.base.ComponentManagerActivity;
import app.ui.handlers.InjectionRunnable;

/** Hilt base of SetUpDevicesActivity: its injection runs in InjectionRunnable case 3. */
public abstract class InjectableSetUpDevicesActivity extends ComponentManagerActivity {
    public InjectableSetUpDevicesActivity() {
        addOnContextAvailableListener(new InjectionRunnable(this, 3));
    }
}
