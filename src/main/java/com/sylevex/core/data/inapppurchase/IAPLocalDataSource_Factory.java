package com.sylevex.core.data.inapppurchase;

import app.storage.PlainStorage;

import android.content.Context;

import com.google.gson.Gson;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Builds IAPLocalDataSource from a context, a PlainStorage and a Gson. It keeps no instance, so
 * each get() returns a new object.
 */
public final class IAPLocalDataSource_Factory implements c_2<IAPLocalDataSource> {
  private final c_2<Context> contextProvider;

  private final c_2<PlainStorage> storageProvider;

  private final c_2<Gson> gsonProvider;

  public IAPLocalDataSource_Factory(c_2<Context> contextProvider,
      c_2<PlainStorage> storageProvider, c_2<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public IAPLocalDataSource get() {
    // Arguments are fetched left to right on every call. If an earlier get() throws, the later
    // ones are never asked and nothing is built.
    return newInstance(contextProvider.get(), storageProvider.get(), gsonProvider.get());
  }

  /**
   * Passes each argument through d_2.a before storing it. The c_2 overload below stores its
   * arguments as given.
   */
  public static IAPLocalDataSource_Factory create(
      a_2<Context> contextProvider, a_2<PlainStorage> storageProvider,
      a_2<Gson> gsonProvider) {
    return new IAPLocalDataSource_Factory(d_2.a(contextProvider), d_2.a(storageProvider), d_2.a(gsonProvider));
  }

  public static IAPLocalDataSource newInstance(Context context, PlainStorage storage,
      Gson gson) {
    return new IAPLocalDataSource(context, storage, gson);
  }

  public static IAPLocalDataSource_Factory create(
      c_2<Context> contextProvider, c_2<PlainStorage> storageProvider,
      c_2<Gson> gsonProvider) {
    return new IAPLocalDataSource_Factory(contextProvider, storageProvider, gsonProvider);
  }
}
