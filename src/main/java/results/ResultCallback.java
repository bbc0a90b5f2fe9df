package results;

/**
 * Callback with separate hooks for result data and for the finish notification.
 */
public interface ResultCallback {
    void onResult(outcome.ResultData resultData);
    void onFinish( outcome.FinishData resultData);
}
