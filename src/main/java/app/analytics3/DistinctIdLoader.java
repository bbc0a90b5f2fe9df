/*
 * Loads a named SharedPreferences file off the calling thread. When a session is given and the
 * file holds a "people_distinct_id", it also hands that id to the analytics worker as an identify
 * message. Each load call wraps a LoadDistinctIdTask in a FutureTask and queues it on one
 * single-thread executor, so loads run one at a time in submission order. Callers read the
 * preferences from the returned future, whose get() blocks until the task ends and rethrows any
 * task exception as an ExecutionException.
 */
package app.analytics3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import app.session.BindingSession;

public final class DistinctIdLoader {
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final FutureTask<SharedPreferences> load(Context context, String sharedPreferencesName, BindingSession bindingSession) {
        Callable<SharedPreferences> task = new LoadDistinctIdTask(context, sharedPreferencesName, bindingSession);
        FutureTask<SharedPreferences> future = new FutureTask<>(task);
        executor.execute(future);
        return future;
    }

    public static final class LoadDistinctIdTask implements Callable<SharedPreferences> {
        public final Context context;
        public final String name;
        public final BindingSession session;

        public LoadDistinctIdTask(Context context, String name, BindingSession session) {
            this.context = context;
            this.name = name;
            this.session = session;
        }

        @Override
        public final SharedPreferences call() throws Exception {
            final SharedPreferences prefs =
                    context.getSharedPreferences(name, Context.MODE_PRIVATE);
            final BindingSession sess = session;
            // With a null session the stored id is never read, no message is sent, and only the
            // preferences are returned.
            final String peopleDistinctId = (null != sess) ? prefs.getString("people_distinct_id", null) : null;
            if (null != peopleDistinctId) {
                // Hand the stored id to the analytics worker as message 4.
                final AnalyticsClient config = (AnalyticsClient) sess.config;
                final AnalyticsMessages.IdentifyMessage identifyMessage = new AnalyticsMessages.IdentifyMessage(peopleDistinctId, config.key);
                final AnalyticsMessages messages = config.analyticsHandler;
                final Message message = Message.obtain();
                message.what = 4;
                message.obj = identifyMessage;
                // Runs on the executor's thread, not the thread that called load.
                messages.worker.runMessage(message);
            }
            return prefs;
        }
    }
}
