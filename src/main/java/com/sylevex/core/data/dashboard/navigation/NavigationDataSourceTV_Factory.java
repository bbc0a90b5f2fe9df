/*
 * Supplies NavigationDataSourceTV instances for dependency injection: the factory holds a Context
 * provider, and each get() pulls a Context from it and hands it to newInstance, which constructs a
 * new data source.
 */
package com.sylevex.core.data.dashboard.navigation;

import android.content.Context;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class NavigationDataSourceTV_Factory implements Provider<NavigationDataSourceTV> {
  private final Provider<Context> mContextProvider;

  public NavigationDataSourceTV_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public NavigationDataSourceTV get() {
    // The Context is fetched on every call rather than at construction, so whatever the provider
    // yields at that moment is used.
    return newInstance(mContextProvider.get());
  }

  // Adapts an external provider before delegating.
  public static NavigationDataSourceTV_Factory create(javax.inject.Provider<Context> mContextProvider) {
    return new NavigationDataSourceTV_Factory(Providers.asDaggerProvider(mContextProvider));
  }

  public static NavigationDataSourceTV_Factory create(Provider<Context> mContextProvider) {
    return new NavigationDataSourceTV_Factory(mContextProvider);
  }

  public static NavigationDataSourceTV newInstance(Context context) {
    return new NavigationDataSourceTV(context);
  }
}
