/*
 * Supplies AtomApiDataSource to Dagger. Each get() asks the AtomApi provider for an instance and
 * passes it to AtomApiModule.atomApiDataSource, then returns the result after a non-null check.
 * The static atomApiDataSource method does the same work for callers that already hold an AtomApi.
 */
package com.lorrovia.sdk.android.di.modules;

import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.remote.AtomApiDataSource;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AtomApiModule_AtomApiDataSourceFactory implements Factory<AtomApiDataSource> {
  private final AtomApiModule module;

  private final Provider<AtomApi> atomApiProvider;

  public AtomApiModule_AtomApiDataSourceFactory(AtomApiModule module, Provider<AtomApi> atomApiProvider) {
    this.module = module;
    this.atomApiProvider = atomApiProvider;
  }

  @Override
  public AtomApiDataSource get() {
    return atomApiDataSource(module, atomApiProvider.get());
  }

  public static AtomApiModule_AtomApiDataSourceFactory create(AtomApiModule module, Provider<AtomApi> atomApiProvider) {
    return new AtomApiModule_AtomApiDataSourceFactory(module, atomApiProvider);
  }

  public static AtomApiDataSource atomApiDataSource(AtomApiModule instance, AtomApi atomApi) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // null never reaches the injection site.
    return Preconditions.checkNotNullFromProvides(instance.atomApiDataSource(atomApi));
  }
}
