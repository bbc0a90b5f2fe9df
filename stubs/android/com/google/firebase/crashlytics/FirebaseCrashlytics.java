// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics), which Maven Central does
// not serve: only the members the app calls. It reports nothing; it keeps the last user id it was given, in memory,
// so a test can see the app's events arrive.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
