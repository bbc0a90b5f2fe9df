package util.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Work run on a background thread (AsyncTask.execute), whose result is handed to onSuccess on the
 * main thread.
 */
public abstract class BackgroundCallback implements Runnable {

    public abstract Object doInBackground();

    public abstract void onSuccess(Object result);

    @Override
    public void run() {
        Object result = doInBackground();
        new Handler(Looper.getMainLooper()).post(() -> onSuccess(result));
    }
}
