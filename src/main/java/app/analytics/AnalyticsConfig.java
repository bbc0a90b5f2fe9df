package app.analytics;

/**
 * A "kit": the identity of one analytics backend. Events name themselves and pick their params per
 * kit, the consent gate is asked per kit, and the dispatch filter is keyed by it.
 */
public interface AnalyticsConfig {
}
