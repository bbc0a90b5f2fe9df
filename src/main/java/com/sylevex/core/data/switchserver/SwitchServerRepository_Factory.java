/*
 * Hands out dependency-free SwitchServerRepository objects through one shared factory held in a
 * nested class.
 */
package com.sylevex.core.data.switchserver;

import dagger.internal.Provider;

public final class SwitchServerRepository_Factory implements Provider<SwitchServerRepository> {
  @Override
  public SwitchServerRepository get() {
    return newInstance();
  }

  public static SwitchServerRepository_Factory create() {
    // Each call returns the same factory object, created when InstanceHolder is first loaded. Its
    // get() still builds a new repository every time.
    return InstanceHolder.INSTANCE;
  }

  public static SwitchServerRepository newInstance() {
    return new SwitchServerRepository();
  }

  public static final class InstanceHolder {
    static final SwitchServerRepository_Factory INSTANCE = new SwitchServerRepository_Factory();

    private InstanceHolder() {}
  }
}
