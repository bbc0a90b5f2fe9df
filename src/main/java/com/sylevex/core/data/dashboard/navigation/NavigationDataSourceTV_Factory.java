package com.sylevex.core.data.dashboard.navigation;

import android.content.Context;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Builds a new NavigationDataSourceTV on every get(); this factory keeps no instance of its own.
 */
public final class NavigationDataSourceTV_Factory implements c_2<NavigationDataSourceTV> {
  private final c_2<Context> mContextProvider;

  public NavigationDataSourceTV_Factory(c_2<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  /**
   * The Context is requested from its provider at each call, not when the factory is constructed.
   */
  @Override
  public NavigationDataSourceTV get() {
    return newInstance(mContextProvider.get());
  }

  // Adapts an external provider before delegating.
  public static NavigationDataSourceTV_Factory create(a_2<Context> mContextProvider) {
    return new NavigationDataSourceTV_Factory(d_2.a(mContextProvider));
  }

  public static NavigationDataSourceTV_Factory create(c_2<Context> mContextProvider) {
    return new NavigationDataSourceTV_Factory(mContextProvider);
  }

  /**
   * Lets callers that already hold a Context build the source directly.
   */
  public static NavigationDataSourceTV newInstance(Context context) {
    return new NavigationDataSourceTV(context);
  }
}
