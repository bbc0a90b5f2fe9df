/*
 * Supplies the HttpLoggingInterceptor.Logger through the module's provideVPNLogger, with no other
 * dependency. The logger it returns forwards each line to AtomVPNNetworkModule.logMessage.
 */
package com.lorrovia.sdk.android.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AtomVPNNetworkModule_ProvideVPNLoggerFactory implements Factory<HttpLoggingInterceptor.Logger> {
  /**
   * Only the module is held, and no logger is cached between calls.
   */
  private final AtomVPNNetworkModule module;

  public AtomVPNNetworkModule_ProvideVPNLoggerFactory(AtomVPNNetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Logger get() {
    // get and the static method take the same path, so either can be used.
    return provideVPNLogger(module);
  }

  public static AtomVPNNetworkModule_ProvideVPNLoggerFactory create(AtomVPNNetworkModule module) {
    return new AtomVPNNetworkModule_ProvideVPNLoggerFactory(module);
  }

  /**
   * Each call yields a new AtomVPNLogger, passed through checkNotNullFromProvides.
   */
  public static HttpLoggingInterceptor.Logger provideVPNLogger(AtomVPNNetworkModule instance) {
    HttpLoggingInterceptor.Logger logger = instance.provideVPNLogger();
    Preconditions.checkNotNullFromProvides(logger);
    return logger;
  }
}
