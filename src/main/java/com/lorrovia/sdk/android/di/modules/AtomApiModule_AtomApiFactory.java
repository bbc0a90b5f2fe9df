/*
 * Supplies AtomApi to Dagger. get() resolves Retrofit from its provider on every call and hands it
 * to AtomApiModule.atomApi, which calls retrofit.create.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.Retrofit;

import com.lorrovia.sdk.android.data.AtomApi;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AtomApiModule_AtomApiFactory implements Factory<AtomApi> {
  private final AtomApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AtomApiModule_AtomApiFactory(AtomApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AtomApi get() {
    // The Retrofit provider is queried on each get(), so whether one Retrofit is reused depends on
    // the provider passed to create.
    return atomApi(module, retrofitProvider.get());
  }

  public static AtomApiModule_AtomApiFactory create(AtomApiModule module, Provider<Retrofit> retrofitProvider) {
    return new AtomApiModule_AtomApiFactory(module, retrofitProvider);
  }

  public static AtomApi atomApi(AtomApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.atomApi(retrofit));
  }
}
