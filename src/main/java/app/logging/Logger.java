package app.logging;

/**
 * The graph's logger, built by kind: kind 19 is the one ComponentApplication hands AppComponent,
 * kind 18 the error callback AppComponent sets on EventDispatcher.
 */
public final class Logger {
    public final int kind;

    public Logger(int kind) {
        this.kind = kind;
    }
}
