/*
 * Supplies UserExperiments instances assembled from a session manager, an analytics reporter, a
 * speed-test experiment repository and a coroutine dispatcher provider. The four providers are
 * stored at construction and not touched until get(), which resolves them and forwards the results
 * to newInstance. Keeping providers instead of values lets each get() see what the bindings yield
 * at that moment. Callers holding javax.inject providers go through the adapting create overload;
 * callers already holding Dagger providers use the direct one.
 */
package com.sylevex.core.data.experiment;

import app.analytics.AnalyticsReporter;

import app.session.UserSessionManager;

import com.sylevex.core.data.CoroutinesDispatcherProvider;
import com.sylevex.core.data.experiment.speedtest.SpeedTestExperimentRepository;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class UserExperiments_Factory implements Provider<UserExperiments> {
  private final Provider<UserSessionManager> userManagerProvider;

  private final Provider<AnalyticsReporter> analyticsProvider;

  private final Provider<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider;

  /**
   * This field provides a CoroutinesDispatcherProvider, so calling get() on it yields that
   * provider object itself, not a dispatcher.
   */
  private final Provider<CoroutinesDispatcherProvider> dispatcherProvider;

  public UserExperiments_Factory(Provider<UserSessionManager> userManagerProvider,
      Provider<AnalyticsReporter> analyticsProvider,
      Provider<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    this.userManagerProvider = userManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.speedTestExperimentRepositoryProvider = speedTestExperimentRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public UserExperiments get() {
    // Argument order must match newInstance: user manager, analytics, speed-test repository,
    // dispatcher provider; because all four types differ, a misordering would fail to compile.
    return newInstance(userManagerProvider.get(), analyticsProvider.get(), speedTestExperimentRepositoryProvider.get(), dispatcherProvider.get());
  }

  // Adapts external providers before delegating.
  public static UserExperiments_Factory create(javax.inject.Provider<UserSessionManager> userManagerProvider,
      javax.inject.Provider<AnalyticsReporter> analyticsProvider,
      javax.inject.Provider<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider,
      javax.inject.Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new UserExperiments_Factory(Providers.asDaggerProvider(userManagerProvider), Providers.asDaggerProvider(analyticsProvider), Providers.asDaggerProvider(speedTestExperimentRepositoryProvider), Providers.asDaggerProvider(dispatcherProvider));
  }

  public static UserExperiments_Factory create(Provider<UserSessionManager> userManagerProvider,
      Provider<AnalyticsReporter> analyticsProvider,
      Provider<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new UserExperiments_Factory(userManagerProvider, analyticsProvider, speedTestExperimentRepositoryProvider, dispatcherProvider);
  }

  public static UserExperiments newInstance(UserSessionManager userManager,
      AnalyticsReporter analytics, SpeedTestExperimentRepository speedTestExperimentRepository,
      CoroutinesDispatcherProvider dispatcherProvider) {
    return new UserExperiments(userManager, analytics, speedTestExperimentRepository, dispatcherProvider);
  }
}
