package com.sylevex.core.data.dashboard;

import app.session.UserSessionManager;

import com.sylevex.core.data.dashboard.navigation.NavigationDataSource;
import com.sylevex.core.data.dashboard.navigation.NavigationDataSourceTV;

import app.di2.ProviderWrappers;
import app.di2.ScopedProvider;

import inject.Provider;

/**
 * Supplies DashboardRepository with a session manager and two navigation sources. Both sources are
 * requested on every get(), regardless of which one the repository uses.
 */
public final class DashboardRepository_Factory implements ScopedProvider {
  private final ScopedProvider<UserSessionManager> userManagerProvider;

  private final ScopedProvider<NavigationDataSource> navigationDataSourceProvider;

  private final ScopedProvider<NavigationDataSourceTV> navigationDataSourceTVProvider;

  public DashboardRepository_Factory(ScopedProvider<UserSessionManager> userManagerProvider,
      ScopedProvider<NavigationDataSource> navigationDataSourceProvider,
      ScopedProvider<NavigationDataSourceTV> navigationDataSourceTVProvider) {
    this.userManagerProvider = userManagerProvider;
    this.navigationDataSourceProvider = navigationDataSourceProvider;
    this.navigationDataSourceTVProvider = navigationDataSourceTVProvider;
  }

  @Override
  public DashboardRepository get() {
    // Creates a new repository per call, querying the providers in parameter order.
    return newInstance(userManagerProvider.get(), navigationDataSourceProvider.get(), navigationDataSourceTVProvider.get());
  }

  public static DashboardRepository_Factory create(Provider<UserSessionManager> userManagerProvider,
      Provider<NavigationDataSource> navigationDataSourceProvider,
      Provider<NavigationDataSourceTV> navigationDataSourceTVProvider) {
    // Wraps each plain Provider to fit the ScopedProvider fields.
    return new DashboardRepository_Factory(ProviderWrappers.wrap(userManagerProvider), ProviderWrappers.wrap(navigationDataSourceProvider), ProviderWrappers.wrap(navigationDataSourceTVProvider));
  }

  public static DashboardRepository newInstance(UserSessionManager userManager,
      NavigationDataSource navigationDataSource,
      NavigationDataSourceTV navigationDataSourceTV) {
    return new DashboardRepository(userManager, navigationDataSource, navigationDataSourceTV);
  }

  /**
   * Passes the scoped providers through unchanged.
   */
  public static DashboardRepository_Factory create(
      ScopedProvider<UserSessionManager> userManagerProvider,
      ScopedProvider<NavigationDataSource> navigationDataSourceProvider,
      ScopedProvider<NavigationDataSourceTV> navigationDataSourceTVProvider) {
    return new DashboardRepository_Factory(userManagerProvider, navigationDataSourceProvider, navigationDataSourceTVProvider);
  }
}
