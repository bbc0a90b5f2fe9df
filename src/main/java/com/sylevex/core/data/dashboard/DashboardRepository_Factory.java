/*
 * Builds DashboardRepository from a UserSessionManager and two navigation data sources, one of
 * type NavigationDataSource and one of type NavigationDataSourceTV. get() resolves all three
 * providers each time it runs and passes the values to newInstance, which calls the constructor. A
 * caller can enter through either create overload, or call newInstance directly with values it
 * already has.
 */
package com.sylevex.core.data.dashboard;

import app.session.UserSessionManager;

import com.sylevex.core.data.dashboard.navigation.NavigationDataSource;
import com.sylevex.core.data.dashboard.navigation.NavigationDataSourceTV;

import dagger.internal.Providers;
import dagger.internal.Provider;

public final class DashboardRepository_Factory implements Provider {
  private final Provider<UserSessionManager> userManagerProvider;

  private final Provider<NavigationDataSource> navigationDataSourceProvider;

  /**
   * Both navigation providers are read on every get(), so both data sources are requested from
   * their providers for every repository built.
   */
  private final Provider<NavigationDataSourceTV> navigationDataSourceTVProvider;

  public DashboardRepository_Factory(Provider<UserSessionManager> userManagerProvider,
      Provider<NavigationDataSource> navigationDataSourceProvider,
      Provider<NavigationDataSourceTV> navigationDataSourceTVProvider) {
    this.userManagerProvider = userManagerProvider;
    this.navigationDataSourceProvider = navigationDataSourceProvider;
    this.navigationDataSourceTVProvider = navigationDataSourceTVProvider;
  }

  @Override
  public DashboardRepository get() {
    return newInstance(userManagerProvider.get(), navigationDataSourceProvider.get(), navigationDataSourceTVProvider.get());
  }

  public static DashboardRepository_Factory create(javax.inject.Provider<UserSessionManager> userManagerProvider,
      javax.inject.Provider<NavigationDataSource> navigationDataSourceProvider,
      javax.inject.Provider<NavigationDataSourceTV> navigationDataSourceTVProvider) {
    // Wraps each plain Provider to fit the Provider fields.
    return new DashboardRepository_Factory(Providers.asDaggerProvider(userManagerProvider), Providers.asDaggerProvider(navigationDataSourceProvider), Providers.asDaggerProvider(navigationDataSourceTVProvider));
  }

  public static DashboardRepository newInstance(UserSessionManager userManager,
      NavigationDataSource navigationDataSource,
      NavigationDataSourceTV navigationDataSourceTV) {
    // Argument order must stay user manager, navigation source, TV navigation source to match the
    // repository constructor.
    return new DashboardRepository(userManager, navigationDataSource, navigationDataSourceTV);
  }

  public static DashboardRepository_Factory create(
      Provider<UserSessionManager> userManagerProvider,
      Provider<NavigationDataSource> navigationDataSourceProvider,
      Provider<NavigationDataSourceTV> navigationDataSourceTVProvider) {
    // Takes dagger providers unchanged.
    return new DashboardRepository_Factory(userManagerProvider, navigationDataSourceProvider, navigationDataSourceTVProvider);
  }
}
