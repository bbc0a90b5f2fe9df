/*
 * View-model-level base that joins the ViewModelComponent contract with the view-model factories
 * entry point.
 */
package app.di;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

public abstract class ObserverBase implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
}
