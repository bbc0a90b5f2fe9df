/*
 * Supplies ErrorLocalDataSource instances wired with a Context, a Storage and a Gson. The factory
 * keeps one provider per dependency; get() resolves all three in constructor order and passes them
 * to newInstance, which builds a fresh data source. The two create overloads differ only in
 * whether the providers still need wrapping into Dagger's own Provider type.
 */
package com.sylevex.core.data.error;

import app.storage.Storage;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ErrorLocalDataSource_Factory implements Provider<ErrorLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<Gson> gsonProvider;

  public ErrorLocalDataSource_Factory(Provider<Context> contextProvider,
      Provider<Storage> storageProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ErrorLocalDataSource get() {
    // Arguments are evaluated left to right, so the Context provider is queried first, then
    // Storage, then Gson; a provider that throws stops construction.
    return newInstance(contextProvider.get(), storageProvider.get(), gsonProvider.get());
  }

  // Adapts external providers before delegating.
  public static ErrorLocalDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Storage> storageProvider, javax.inject.Provider<Gson> gsonProvider) {
    return new ErrorLocalDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(gsonProvider));
  }

  public static ErrorLocalDataSource_Factory create(Provider<Context> contextProvider,
      Provider<Storage> storageProvider, Provider<Gson> gsonProvider) {
    return new ErrorLocalDataSource_Factory(contextProvider, storageProvider, gsonProvider);
  }

  public static ErrorLocalDataSource newInstance(Context context, Storage storage, Gson gson) {
    return new ErrorLocalDataSource(context, storage, gson);
  }
}
