/*
 * Performs a single HTTP GET-style read of a URL on the thread that calls run, collecting the
 * status, headers and body. Before connecting, run calls checkNotInitialized and clearQueue on the
 * owner runtime's taskQueue. Every exit from run passes through deliverResult, which wraps the
 * outcome in a ResultDelivery and hands it to that queue via executeWithPriorityFallback.
 */
package app.events;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import app.common.Preconditions2;

public final class UrlFetchTask implements Runnable {
    public final DisabledFetcher owner;
    public final URL url;
    public final ResultCallback callback;

    public UrlFetchTask(DisabledFetcher owner, String name, URL url, ResultCallback callback) {
        super();
        this.owner = owner;
        // name is only checked for null and is not stored.
        Preconditions2.checkNotNull(name);
        this.url = url;
        this.callback = callback;
    }

    /**
     * Packs the status, error, body and headers into a ResultDelivery so the callback receives
     * them through the task queue.
     */
    public final void deliverResult(int statusCode, IOException error, byte[] body, Map headers) {
        SchedulingExecutor queue = ((MeasurementRuntime) this.owner.runtime).taskQueue;
        MeasurementRuntime.checkNotInitialized(queue);
        queue.executeWithPriorityFallback(new ResultDelivery(this, statusCode, error, body, headers));
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementComponent component = this.owner;
        MeasurementRuntime runtime = (MeasurementRuntime) component.runtime;
        SchedulingExecutor queue = runtime.taskQueue;
        MeasurementRuntime.checkNotInitialized(queue);
        queue.clearQueue();
        Map<String, List<String>> responseHeaders = null;
        HttpURLConnection connection = null;
        // If the failure happens before a response arrives, responseCode stays 0 and
        // responseHeaders stays null, and deliverResult receives exactly those values.
        int responseCode = 0;
        byte[] responseBody;
        try {
            URLConnection urlConnection = this.url.openConnection();
            // A scheme such as file: yields a connection of another type, and turning that into an
            // IOException routes it through the normal error delivery.
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("Failed to obtain HTTP connection");
            }
            connection = (HttpURLConnection) urlConnection;
            connection.setDefaultUseCaches(false);
            // Timeouts are in milliseconds: 60 s to connect and 61 s per read. Redirects are not
            // followed, so a 3xx status reaches the callback unchanged.
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(61000);
            connection.setInstanceFollowRedirects(false);
            connection.setDoInput(true);
            responseCode = connection.getResponseCode();
            responseHeaders = connection.getHeaderFields();
            InputStream stream = null;
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                stream = connection.getInputStream();
                byte[] chunk = new byte[1024];
                while (true) {
                    int read = stream.read(chunk);
                    // read returns -1 at end of stream, and the <= 0 test also ends the loop on a
                    // zero-length read.
                    if (read <= 0) {
                        break;
                    }
                    buffer.write(chunk, 0, read);
                }
                responseBody = buffer.toByteArray();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (IOException exception) {
            if (connection != null) {
                connection.disconnect();
            }
            // On IOException the error is delivered with a null body, and run returns normally.
            deliverResult(responseCode, exception, null, responseHeaders);
            return;
        } catch (Throwable throwable) {
            if (connection != null) {
                connection.disconnect();
            }
            // Any other throwable still produces a delivery, with no error object and no body, and
            // is then rethrown to the caller of run.
            deliverResult(responseCode, null, null, responseHeaders);
            throw throwable;
        }
        // On the success path the fully read body is delivered with no error.
        connection.disconnect();
        deliverResult(responseCode, null, responseBody, responseHeaders);
    }
}
