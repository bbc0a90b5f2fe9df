/*
 * Supplies an HttpLoggingInterceptor by reading a logger from its provider on each get and passing
 * it to the module. The module wraps the logger and sets the level to NONE, so the returned
 * interceptor logs nothing, whatever logger comes in. Nothing is cached, so each get yields a new
 * interceptor.
 */
package com.lorrovia.sdk.android.di.modules;

import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AtomVPNNetworkModule_ProvideHttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final AtomVPNNetworkModule module;

  /**
   * Whatever this yields is wrapped as it is, and no qualifier selects it here.
   */
  private final Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  public AtomVPNNetworkModule_ProvideHttpLoggingInterceptorFactory(AtomVPNNetworkModule module,
      Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor(module, loggerProvider.get());
  }

  public static AtomVPNNetworkModule_ProvideHttpLoggingInterceptorFactory create(
      AtomVPNNetworkModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    return new AtomVPNNetworkModule_ProvideHttpLoggingInterceptorFactory(module, loggerProvider);
  }

  /**
   * Static form for callers that already hold a logger. The result goes through checkNotNullFromProvides before it
   * is returned.
   */
  public static HttpLoggingInterceptor provideHttpLoggingInterceptor(AtomVPNNetworkModule instance,
      HttpLoggingInterceptor.Logger logger) {
    HttpLoggingInterceptor interceptor = instance.provideHttpLoggingInterceptor(logger);
    // A null interceptor from the module fails here with NullPointerException.
    Preconditions.checkNotNullFromProvides(interceptor);
    return interceptor;
  }
}
