/*
 * Builds OtherDevicesLocalDataSource objects for Dagger from providers of a Context, a
 * PlainStorage and a Gson instance. The three providers are stored and resolved only in get(), in
 * that order. Their values go to newInstance, which calls the constructor and so yields a new data
 * source per call.
 */
package com.sylevex.core.data.otherdevice;

import app.storage.PlainStorage;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OtherDevicesLocalDataSource_Factory implements Provider<OtherDevicesLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<PlainStorage> storageProvider;

  private final Provider<Gson> gsonProvider;

  // Only stores the providers; none of them is asked for a value here.
  public OtherDevicesLocalDataSource_Factory(Provider<Context> contextProvider,
      Provider<PlainStorage> storageProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  public static OtherDevicesLocalDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PlainStorage> storageProvider, javax.inject.Provider<Gson> gsonProvider) {
    return new OtherDevicesLocalDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(gsonProvider));
  }

  public static OtherDevicesLocalDataSource newInstance(Context context, PlainStorage storage,
      Gson gson) {
    return new OtherDevicesLocalDataSource(context, storage, gson);
  }

  public static OtherDevicesLocalDataSource_Factory create(
      Provider<Context> contextProvider, Provider<PlainStorage> storageProvider,
      Provider<Gson> gsonProvider) {
    return new OtherDevicesLocalDataSource_Factory(contextProvider, storageProvider, gsonProvider);
  }

  // Whether successive data sources share one Gson or one PlainStorage depends on what those
  // providers return, because this method asks each of them again on every call.
  @Override
  public OtherDevicesLocalDataSource get() {
    return newInstance(contextProvider.get(), storageProvider.get(), gsonProvider.get());
  }

}
