package app.listener;

/** A callback registered with a ResultCallbackRegistry, as handed back to unregister it. */
public interface ResultListener {
}
