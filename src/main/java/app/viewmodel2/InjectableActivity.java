package app.viewmodel2;

import app.base.ComponentManagerActivity;
import app.protocol.settings.ActivityInjector;

/** Hilt base of LocationsActivity: its injection runs in ActivityInjector's locations case (kind 2). */
public abstract class InjectableActivity extends ComponentManagerActivity {
    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityInjector(this, 2));
    }
}
