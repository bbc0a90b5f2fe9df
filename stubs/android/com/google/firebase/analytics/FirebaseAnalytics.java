// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), which Maven Central does not
// serve: only the members the app calls. It sends nothing; it keeps the last event, user id and default params it
// was given, in memory, so a test can see the app's events arrive.
package com.google.firebase.analytics;

import android.os.Bundle;

public final class FirebaseAnalytics {
    public String lastEventName;
    public Bundle lastEventParams;
    public String userId;
    public Bundle defaultEventParameters;

    public void logEvent(String name, Bundle params) {
        lastEventName = name;
        lastEventParams = params;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setDefaultEventParameters(Bundle parameters) {
        defaultEventParameters = parameters;
    }
}
