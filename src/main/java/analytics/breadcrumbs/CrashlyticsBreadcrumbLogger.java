/*
 * Turns analytics events into JSON breadcrumb strings and hands them to a sink that is registered
 * later through a(). Events that arrive before a sink is set are dropped, and so are events whose
 * bundle cannot be serialized.
 */
package analytics.breadcrumbs;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashlyticsBreadcrumbLogger implements AnalyticsEventListener, r4.b_2 {
    public r4.a_2 breadcrumbSink;

    /**
     * Copies every bundle key into a nested "parameters" object. For example, name "open" with
     * bundle {id=5} gives {"name":"open","parameters":{"id":5}}.
     */
    public static String toJsonEvent(String name, Bundle bundle) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        for (String key : bundle.keySet()) {
            jsonObject2.put(key, bundle.get(key));
        }
        jsonObject.put("name", name);
        jsonObject.put("parameters", jsonObject2);
        return jsonObject.toString();
    }

    @Override
    public final void a(r4.a_2 breadcrumbSink) {
        this.breadcrumbSink = breadcrumbSink;
        Log.isLoggable("FirebaseCrashlytics", 3);
    }

    @Override
    public final void onEvent(String name, Bundle bundle) {
        // Reads the field once into a local, so the null check and the call use the same reference
        // even if a() replaces the sink in between.
        r4.a_2 breadcrumbSink = this.breadcrumbSink;
        if (breadcrumbSink != null) {
            try {
                // The JSON text gets the "$A$:" prefix before it reaches the sink. A JSONException
                // silently drops that one breadcrumb.
                breadcrumbSink.a("$A$:" + toJsonEvent(name, bundle));
            } catch (JSONException unused) {
            }
        }
    }
}
