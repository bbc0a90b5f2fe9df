/*
 * Builds the OkHttpClient for Dagger from five providers for the client's inputs. On each get() it
 * resolves all of them and passes them to AtomNetworkModule.okHttpClient. The static okHttpClient
 * method does the build step alone for callers that already hold the inputs. The Interceptor
 * argument becomes the timeout-override interceptor, added after the user-agent interceptor and
 * before ApiInterceptor.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.network.ApiInterceptor;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import okhttp3.Cache;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

@SuppressWarnings("all")
public final class AtomNetworkModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final AtomNetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  /**
   * Supplies the plain Interceptor that the module adds as timerInterceptor. ApiInterceptor has
   * its own provider, so the two are not interchangeable.
   */
  private final Provider<Interceptor> interceptorProvider;

  private final Provider<ApiInterceptor> apiInterceptorProvider;

  public AtomNetworkModule_OkHttpClientFactory(AtomNetworkModule module,
      Provider<Context> contextProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider,
      Provider<ApiInterceptor> apiInterceptorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.cacheProvider = cacheProvider;
    this.interceptorProvider = interceptorProvider;
    this.apiInterceptorProvider = apiInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates these arguments left to right: context, logging interceptor, cache, timeout
    // interceptor, then ApiInterceptor. The cache, and with it the cache directory, is therefore
    // resolved before the two interceptors.
    return okHttpClient(module, contextProvider.get(), loggingInterceptorProvider.get(), cacheProvider.get(), interceptorProvider.get(), apiInterceptorProvider.get());
  }

  public static AtomNetworkModule_OkHttpClientFactory create(AtomNetworkModule module,
      Provider<Context> contextProvider, Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
      Provider<Cache> cacheProvider, Provider<Interceptor> interceptorProvider,
      Provider<ApiInterceptor> apiInterceptorProvider) {
    return new AtomNetworkModule_OkHttpClientFactory(module, contextProvider, loggingInterceptorProvider, cacheProvider, interceptorProvider, apiInterceptorProvider);
  }

  public static OkHttpClient okHttpClient(AtomNetworkModule instance, Context context,
      HttpLoggingInterceptor loggingInterceptor, Cache cache, Interceptor timerInterceptor,
      ApiInterceptor apiInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.okHttpClient(context, loggingInterceptor, cache, timerInterceptor, apiInterceptor));
  }
}
