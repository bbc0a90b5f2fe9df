package app.analytics;

/** The graph's dispatch filter for EventDispatcher: its per-sink switches, empty until set. */
public final class AnalyticsSettings extends EnabledFlags {
}
