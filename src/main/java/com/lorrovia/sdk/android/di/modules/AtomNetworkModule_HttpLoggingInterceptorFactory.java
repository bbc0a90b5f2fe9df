/*
 * Supplies the HttpLoggingInterceptor that okHttpClient adds first to the chain. get() resolves a
 * Logger from its provider, and AtomNetworkModule.httpLoggingInterceptor wraps that Logger with
 * level NONE.
 */
package com.lorrovia.sdk.android.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings("all")
public final class AtomNetworkModule_HttpLoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final AtomNetworkModule module;

  private final Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  public AtomNetworkModule_HttpLoggingInterceptorFactory(AtomNetworkModule module,
      Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public HttpLoggingInterceptor get() {
    // The logger is fetched even though level NONE means the interceptor never writes to it.
    return httpLoggingInterceptor(module, loggerProvider.get());
  }

  public static AtomNetworkModule_HttpLoggingInterceptorFactory create(AtomNetworkModule module,
      Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
    return new AtomNetworkModule_HttpLoggingInterceptorFactory(module, loggerProvider);
  }

  public static HttpLoggingInterceptor httpLoggingInterceptor(AtomNetworkModule instance,
      HttpLoggingInterceptor.Logger logger) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null interceptor.
    return Preconditions.checkNotNullFromProvides(instance.httpLoggingInterceptor(logger));
  }
}
