/*
 * Supplies the @AtomPostVPN OkHttpClient: each get resolves the logging, API and user-agent
 * interceptors from three providers, and the module builds a new client from them with 30-second
 * timeouts. The factory keeps no client, so each get yields a separate OkHttpClient, configured
 * the same as the pre-VPN one.
 */
package com.lorrovia.sdk.android.di.modules;

import com.lorrovia.sdk.android.network.ApiInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import okhttp3.logging.HttpLoggingInterceptor;

import useragent.UserAgentInterceptor;

import javax.inject.Provider;

public final class AtomVPNNetworkModule_ProvidePostVpnOkHttpClientFactory implements Factory<OkHttpClient> {
  private final AtomVPNNetworkModule module;

  /**
   * Read first in get, though this interceptor runs last on a request.
   */
  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<ApiInterceptor> apiInterceptorProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  public AtomVPNNetworkModule_ProvidePostVpnOkHttpClientFactory(AtomVPNNetworkModule module,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<ApiInterceptor> apiInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    this.module = module;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.apiInterceptorProvider = apiInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Worked order: the arguments go logging, API, user agent, while inside the module the client
    // adds user agent, API, logging, so an outgoing request meets them in that reversed order.
    return providePostVpnOkHttpClient(module, loggingInterceptorProvider.get(), apiInterceptorProvider.get(), userAgentInterceptorProvider.get());
  }

  public static AtomVPNNetworkModule_ProvidePostVpnOkHttpClientFactory create(
      AtomVPNNetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<ApiInterceptor> apiInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider) {
    return new AtomVPNNetworkModule_ProvidePostVpnOkHttpClientFactory(module, loggingInterceptorProvider, apiInterceptorProvider, userAgentInterceptorProvider);
  }

  /**
   * The parameter order here must match the module method's parameter order. That order differs
   * from the order in which the interceptors are attached inside it. The result goes through
   * checkNotNullFromProvides.
   */
  public static OkHttpClient providePostVpnOkHttpClient(AtomVPNNetworkModule instance,
      HttpLoggingInterceptor httpLoggingInterceptor, ApiInterceptor apiInterceptor,
      UserAgentInterceptor userAgentInterceptor) {
    OkHttpClient client = instance.providePostVpnOkHttpClient(httpLoggingInterceptor, apiInterceptor, userAgentInterceptor);
    // A null client from the module stops here as a NullPointerException.
    Preconditions.checkNotNullFromProvides(client);
    return client;
  }
}
