/*
 * Contract for registering a result callback together with the executor it runs on, and
 * unregistering a listener.
 */
package app.callback;

import app.listener.ResultListener;

import java.util.concurrent.Executor;

public interface ResultCallbackRegistry {
  void registerCallback(Executor callbackExecutor, ResultCallback callback);

  void unregisterCallback(ResultListener callback);
}
