/*
 * Gives out CoroutinesDispatcherProvider objects through a stateless factory. create() always
 * returns the same factory held in InstanceHolder, while get() builds a new provider on each call.
 */
package com.sylevex.core.data;

import dagger.internal.Provider;

public final class CoroutinesDispatcherProvider_Factory implements Provider {
  @Override
  public CoroutinesDispatcherProvider get() {
    return newInstance();
  }

  public static CoroutinesDispatcherProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutinesDispatcherProvider newInstance() {
    return new CoroutinesDispatcherProvider();
  }

  // Holds the single shared factory instance
  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first loaded.
     */
    static final CoroutinesDispatcherProvider_Factory INSTANCE = new CoroutinesDispatcherProvider_Factory();

    private InstanceHolder() {
    }
  }
}
