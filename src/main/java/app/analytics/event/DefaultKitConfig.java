package app.analytics.event;

/**
 * Declares no members of its own and relies entirely on MixpanelConfig.
 */
public final class DefaultKitConfig implements MixpanelConfig {}
