package app.protocol.settings;

/**
 * The activity component as ProtocolActivity's injector sees it: ActivityInjector only casts to it,
 * since ProtocolActivity has no injected fields. The graph's activity component implements it.
 */
public interface ProtocolActivityComponent {
}
