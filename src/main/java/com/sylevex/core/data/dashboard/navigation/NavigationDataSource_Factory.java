/*
 * Builds NavigationDataSource objects, which need no dependencies, through one shared stateless
 * factory.
 */
package com.sylevex.core.data.dashboard.navigation;

import dagger.internal.Provider;

public final class NavigationDataSource_Factory implements Provider<NavigationDataSource> {
  @Override
  public NavigationDataSource get() {
    return newInstance();
  }

  public static NavigationDataSource_Factory create() {
    // Every call returns the same holder instance; the JVM initializes InstanceHolder lazily, on
    // first access, and only once.
    return InstanceHolder.INSTANCE;
  }

  public static NavigationDataSource newInstance() {
    return new NavigationDataSource();
  }

  public static final class InstanceHolder {
    static final NavigationDataSource_Factory INSTANCE = new NavigationDataSource_Factory();

    private InstanceHolder() {}
  }
}
