// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served here): a plain
// Service whose onMessageReceived / onNewToken are called by whoever delivers a RemoteMessage
// (in this build: tests or a local sender), since no messages arrive from Google's servers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
