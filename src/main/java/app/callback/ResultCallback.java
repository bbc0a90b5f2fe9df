package app.callback;

/** A callback a ResultCallbackRegistry runs on the executor it was registered with. */
public interface ResultCallback {
}
