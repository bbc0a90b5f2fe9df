/*
 * Callback for individual ping results and the finishing ping statistics.
 */
package results;

public interface ResultCallback {
    void onResult(model.PingResult resultData);
    void onFinish( model.UtbPingsStats resultData);
}
