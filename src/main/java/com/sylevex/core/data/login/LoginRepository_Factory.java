/*
 * Builds a LoginRepository for Dagger from a single LoginRemoteDataSource provider, resolving it
 * only when get() runs and passing the result to newInstance.
 */
package com.sylevex.core.data.login;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginRepository_Factory implements Provider {
  private final Provider<LoginRemoteDataSource> remoteDataSourceProvider;

  public LoginRepository_Factory(Provider<LoginRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  public static LoginRepository_Factory create(
      javax.inject.Provider<LoginRemoteDataSource> remoteDataSourceProvider) {
    return new LoginRepository_Factory(Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  // Takes an already built data source, so a caller can construct the repository without going
  // through any provider.
  public static LoginRepository newInstance(LoginRemoteDataSource remoteDataSource) {
    return new LoginRepository(remoteDataSource);
  }

  public static LoginRepository_Factory create(
      Provider<LoginRemoteDataSource> remoteDataSourceProvider) {
    return new LoginRepository_Factory(remoteDataSourceProvider);
  }

  // Each call asks the provider again, so whether several repositories share one data source
  // depends on how that provider is bound.
  @Override
  public LoginRepository get() {
    return newInstance(remoteDataSourceProvider.get());
  }

}
