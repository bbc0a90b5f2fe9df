package app.analytics.event;

/**
 * Declares no members of its own and relies entirely on ConnectionEvent.
 */
public final class DefaultKitConfig implements ConnectionEvent {}
