package com.sylevex.core.data.dashboard.navigation;

import app.di2.c_2;

/**
 * Holds no state, so one shared instance serves every caller of create().
 */
public final class NavigationDataSource_Factory implements c_2<NavigationDataSource> {
  @Override
  public NavigationDataSource get() {
    return newInstance();
  }

  public static NavigationDataSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NavigationDataSource newInstance() {
    return new NavigationDataSource();
  }

  /**
   * The JVM initialises this holder once, on first use, with thread-safe class initialisation.
   */
  public static final class InstanceHolder {
    static final NavigationDataSource_Factory INSTANCE = new NavigationDataSource_Factory();

    private InstanceHolder() {}
  }
}
