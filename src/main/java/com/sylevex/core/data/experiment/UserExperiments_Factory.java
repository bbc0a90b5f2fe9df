package com.sylevex.core.data.experiment;

import app.analytics.AnalyticsReporter;

import app.session.UserSessionManager;

import com.sylevex.core.data.CoroutinesDispatcherProvider;
import com.sylevex.core.data.experiment.speedtest.SpeedTestExperimentRepository;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Wires four dependencies into UserExperiments. Nothing is cached here, so every get() yields a
 * separate instance with freshly requested collaborators.
 */
public final class UserExperiments_Factory implements c_2<UserExperiments> {
  private final c_2<UserSessionManager> userManagerProvider;

  private final c_2<AnalyticsReporter> analyticsProvider;

  private final c_2<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider;

  private final c_2<CoroutinesDispatcherProvider> dispatcherProvider;

  /**
   * All four fields are final, so the providers cannot change after construction.
   */
  public UserExperiments_Factory(c_2<UserSessionManager> userManagerProvider,
      c_2<AnalyticsReporter> analyticsProvider,
      c_2<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider,
      c_2<CoroutinesDispatcherProvider> dispatcherProvider) {
    this.userManagerProvider = userManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.speedTestExperimentRepositoryProvider = speedTestExperimentRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Arguments are evaluated left to right: session manager, analytics, speed-test repository, then
   * dispatcher provider. If one throws, the later ones are not requested and nothing is built.
   */
  @Override
  public UserExperiments get() {
    return newInstance(userManagerProvider.get(), analyticsProvider.get(), speedTestExperimentRepositoryProvider.get(), dispatcherProvider.get());
  }

  // Adapts external providers before delegating.
  public static UserExperiments_Factory create(a_2<UserSessionManager> userManagerProvider,
      a_2<AnalyticsReporter> analyticsProvider,
      a_2<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider,
      a_2<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new UserExperiments_Factory(d_2.a(userManagerProvider), d_2.a(analyticsProvider), d_2.a(speedTestExperimentRepositoryProvider), d_2.a(dispatcherProvider));
  }

  public static UserExperiments_Factory create(c_2<UserSessionManager> userManagerProvider,
      c_2<AnalyticsReporter> analyticsProvider,
      c_2<SpeedTestExperimentRepository> speedTestExperimentRepositoryProvider,
      c_2<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new UserExperiments_Factory(userManagerProvider, analyticsProvider, speedTestExperimentRepositoryProvider, dispatcherProvider);
  }

  /**
   * Argument order mirrors the UserExperiments constructor. All four types differ, so a swapped
   * call does not compile.
   */
  public static UserExperiments newInstance(UserSessionManager userManager,
      AnalyticsReporter analytics, SpeedTestExperimentRepository speedTestExperimentRepository,
      CoroutinesDispatcherProvider dispatcherProvider) {
    return new UserExperiments(userManager, analytics, speedTestExperimentRepository, dispatcherProvider);
  }
}
