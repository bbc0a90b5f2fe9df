// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), which Maven Central does not
// serve: only the members the app calls. The device's push token is made once per process (a random id, as the
// real service hands each install its own), and its task is complete at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<>(token, null);
    }
}
