package app.analytics.event;

/** The config the graph hands EventDispatcher first; DefaultKitConfig is the one it binds. */
public interface MixpanelConfig {
}
