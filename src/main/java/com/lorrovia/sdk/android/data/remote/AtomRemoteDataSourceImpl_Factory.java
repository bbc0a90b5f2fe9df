/*
 * Dagger factory that builds a new AtomRemoteDataSourceImpl on each get(), using whatever AtomApi
 * its provider supplies at that moment. create wraps a provider, and newInstance takes an AtomApi
 * directly without one.
 */
package com.lorrovia.sdk.android.data.remote;

import com.lorrovia.sdk.android.data.AtomApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AtomRemoteDataSourceImpl_Factory implements Factory<AtomRemoteDataSourceImpl> {
  private final Provider<AtomApi> mAtomApiProvider;

  public AtomRemoteDataSourceImpl_Factory(Provider<AtomApi> mAtomApiProvider) {
    this.mAtomApiProvider = mAtomApiProvider;
  }

  @Override
  public AtomRemoteDataSourceImpl get() {
    return newInstance(mAtomApiProvider.get());
  }

  public static AtomRemoteDataSourceImpl_Factory create(Provider<AtomApi> mAtomApiProvider) {
    return new AtomRemoteDataSourceImpl_Factory(mAtomApiProvider);
  }

  public static AtomRemoteDataSourceImpl newInstance(AtomApi mAtomApi) {
    return new AtomRemoteDataSourceImpl(mAtomApi);
  }
}
