/*
 * Supplies a UserAgentInterceptor by reading a Context from its provider on each get and letting
 * the module wrap it with two fixed strings. Nothing is cached, so each get returns a new
 * interceptor.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import useragent.UserAgentInterceptor;

import javax.inject.Provider;

public final class AtomVPNNetworkModule_ProvideUserAgentInterceptorFactory implements Factory<UserAgentInterceptor> {
  private final AtomVPNNetworkModule module;

  /**
   * Read on every get, and the same Context goes to whatever the module builds.
   */
  private final Provider<Context> contextProvider;

  public AtomVPNNetworkModule_ProvideUserAgentInterceptorFactory(AtomVPNNetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UserAgentInterceptor get() {
    // The Context is the only dependency resolved here.
    return provideUserAgentInterceptor(module, contextProvider.get());
  }

  public static AtomVPNNetworkModule_ProvideUserAgentInterceptorFactory create(
      AtomVPNNetworkModule module, Provider<Context> contextProvider) {
    return new AtomVPNNetworkModule_ProvideUserAgentInterceptorFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold a Context. The result goes through checkNotNullFromProvides before it
   * is returned.
   */
  public static UserAgentInterceptor provideUserAgentInterceptor(AtomVPNNetworkModule instance,
      Context context) {
    UserAgentInterceptor interceptor = instance.provideUserAgentInterceptor(context);
    // Fails with NullPointerException if the module gives back null.
    Preconditions.checkNotNullFromProvides(interceptor);
    return interceptor;
  }
}
