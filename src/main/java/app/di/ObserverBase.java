package app.di;

import dagger.hilt.internal.GeneratedComponent;
import app.vmlifecycle.ViewModelProviders;

/**
 * Contract exposing the view-model provider map through one abstract type.
 */
public abstract class ObserverBase implements ViewModelProviders.MapAccess, GeneratedComponent {
}
