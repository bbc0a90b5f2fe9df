/*
 * Builds IAPLocalDataSource objects from three providers: one for the Android Context, one for the
 * PlainStorage and one for the Gson instance. get() pulls a value from each provider and passes
 * them to newInstance, which runs the constructor, so every get() call returns a new object. The
 * two static create overloads accept either javax.inject or dagger providers, and the javax.inject
 * form adapts its arguments first. Code that already holds the three dependencies can call
 * newInstance directly.
 */
package com.sylevex.core.data.inapppurchase;

import app.storage.PlainStorage;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IAPLocalDataSource_Factory implements Provider<IAPLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<PlainStorage> storageProvider;

  private final Provider<Gson> gsonProvider;

  public IAPLocalDataSource_Factory(Provider<Context> contextProvider,
      Provider<PlainStorage> storageProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IAPLocalDataSource get() {
    // Java evaluates arguments left to right, so the context, storage and Gson providers are
    // queried in that order; if one of them throws, no instance is built.
    return newInstance(contextProvider.get(), storageProvider.get(), gsonProvider.get());
  }

  /**
   * Passes each argument through Providers.asDaggerProvider before storing it. The dagger Provider overload below stores its
   * arguments as given.
   */
  public static IAPLocalDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<PlainStorage> storageProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new IAPLocalDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(gsonProvider));
  }

  public static IAPLocalDataSource newInstance(Context context, PlainStorage storage,
      Gson gson) {
    return new IAPLocalDataSource(context, storage, gson);
  }

  public static IAPLocalDataSource_Factory create(
      Provider<Context> contextProvider, Provider<PlainStorage> storageProvider,
      Provider<Gson> gsonProvider) {
    return new IAPLocalDataSource_Factory(contextProvider, storageProvider, gsonProvider);
  }
}
