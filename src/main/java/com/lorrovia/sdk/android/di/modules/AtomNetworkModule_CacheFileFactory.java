/*
 * Supplies the cache directory to Dagger. get() resolves a Context, then
 * AtomNetworkModule.cacheFile creates the "Okhttp-cache" folder under that context's cache
 * directory and returns it after a non-null check.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

@SuppressWarnings("all")
public final class AtomNetworkModule_CacheFileFactory implements Factory<File> {
  private final AtomNetworkModule module;

  private final Provider<Context> contextProvider;

  public AtomNetworkModule_CacheFileFactory(AtomNetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public File get() {
    // Each call runs mkdirs again; this is harmless when the folder exists because the result is
    // ignored.
    return cacheFile(module, contextProvider.get());
  }

  public static AtomNetworkModule_CacheFileFactory create(AtomNetworkModule module,
      Provider<Context> contextProvider) {
    return new AtomNetworkModule_CacheFileFactory(module, contextProvider);
  }

  public static File cacheFile(AtomNetworkModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.cacheFile(context));
  }
}
