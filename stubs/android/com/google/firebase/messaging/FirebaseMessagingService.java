// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging), which Maven Central does
// not serve: the Service the app's push receiver extends, with the two callbacks it overrides. No message or token
// arrives from anywhere; a caller (a test) delivers one by calling onMessageReceived or onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
