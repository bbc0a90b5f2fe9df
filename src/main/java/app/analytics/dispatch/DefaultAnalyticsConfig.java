package app.analytics.dispatch;

import app.analytics.AnalyticsConfig;

/** The Firebase Analytics kit, one shared instance. */
public final class DefaultAnalyticsConfig implements AnalyticsConfig {
    public static final DefaultAnalyticsConfig instance = new DefaultAnalyticsConfig();
}
