/*
 * Supplies the OkHttp Cache to Dagger. get() pulls a File from the cache-directory provider and
 * passes it to AtomNetworkModule.cache, which sets its size. The static cache method makes the
 * same call without a factory instance.
 */
package com.lorrovia.sdk.android.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import okhttp3.Cache;

import javax.inject.Provider;

import java.io.File;

/**
 * Factory for cache. It resolves the cache directory provider first, so mkdirs has already run
 * before the Cache is constructed.
 */
@SuppressWarnings("all")
public final class AtomNetworkModule_CacheFactory implements Factory<Cache> {
  private final AtomNetworkModule module;

  private final Provider<File> cacheFileProvider;

  public AtomNetworkModule_CacheFactory(AtomNetworkModule module, Provider<File> cacheFileProvider) {
    this.module = module;
    this.cacheFileProvider = cacheFileProvider;
  }

  @Override
  public Cache get() {
    // A File is requested on every get(); whether the same directory object comes back depends on
    // the provider given to create.
    return cache(module, cacheFileProvider.get());
  }

  public static AtomNetworkModule_CacheFactory create(AtomNetworkModule module,
      Provider<File> cacheFileProvider) {
    return new AtomNetworkModule_CacheFactory(module, cacheFileProvider);
  }

  public static Cache cache(AtomNetworkModule instance, File cacheFile) {
    return Preconditions.checkNotNullFromProvides(instance.cache(cacheFile));
  }
}
