package app.di;

import app.components.ActivityComponents;
import app.components.RetainedComponents;
import app.generated.ComponentMarker;

/**
 * Retained-scope contract. ScopeProvider supplies the activity builder and the retained lifecycle.
 */
public abstract class BaseScope implements ActivityComponents.ActivityBuilderAccess, RetainedComponents.LifecycleAccess, ComponentMarker {
}
