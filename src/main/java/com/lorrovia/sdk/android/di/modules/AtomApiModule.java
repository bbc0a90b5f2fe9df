/*
 * Supplies AtomApi and its data source to Dagger: Retrofit becomes an AtomApi, and that AtomApi is
 * wrapped in AtomRemoteDataSourceImpl.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.Retrofit;

import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.remote.AtomApiDataSource;
import com.lorrovia.sdk.android.data.remote.AtomRemoteDataSourceImpl;
import com.lorrovia.sdk.android.di.scopes.Singleton;

import dagger.Module;
import dagger.Provides;

@SuppressWarnings("all")
@Module
public class AtomApiModule {

  @Provides
  @Singleton
  public AtomApi atomApi(Retrofit retrofit) {
    // retrofit.create needs AtomApi to be an interface and returns a proxy whose calls go through
    // the configured client.
    return retrofit.create(AtomApi.class);
  }

  @Provides
  @Singleton
  public AtomApiDataSource atomApiDataSource(AtomApi atomApi) {
    return new AtomRemoteDataSourceImpl(atomApi);
  }
}
