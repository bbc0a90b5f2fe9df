package com.sylevex.core.data.error;

import app.storage.Storage;

import android.content.Context;

import com.google.gson.Gson;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Creates a fresh ErrorLocalDataSource on every get(); no result is cached, so each call asks all
 * three providers again.
 */
public final class ErrorLocalDataSource_Factory implements c_2<ErrorLocalDataSource> {
  private final c_2<Context> contextProvider;

  private final c_2<Storage> storageProvider;

  private final c_2<Gson> gsonProvider;

  public ErrorLocalDataSource_Factory(c_2<Context> contextProvider,
      c_2<Storage> storageProvider, c_2<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Java evaluates arguments left to right, so Context is requested first, then Storage, then
   * Gson.
   */
  @Override
  public ErrorLocalDataSource get() {
    return newInstance(contextProvider.get(), storageProvider.get(), gsonProvider.get());
  }

  // Adapts external providers before delegating.
  public static ErrorLocalDataSource_Factory create(a_2<Context> contextProvider,
      a_2<Storage> storageProvider, a_2<Gson> gsonProvider) {
    return new ErrorLocalDataSource_Factory(d_2.a(contextProvider), d_2.a(storageProvider), d_2.a(gsonProvider));
  }

  public static ErrorLocalDataSource_Factory create(c_2<Context> contextProvider,
      c_2<Storage> storageProvider, c_2<Gson> gsonProvider) {
    return new ErrorLocalDataSource_Factory(contextProvider, storageProvider, gsonProvider);
  }

  /**
   * Parameter order matches the ErrorLocalDataSource constructor.
   */
  public static ErrorLocalDataSource newInstance(Context context, Storage storage, Gson gson) {
    return new ErrorLocalDataSource(context, storage, gson);
  }
}
