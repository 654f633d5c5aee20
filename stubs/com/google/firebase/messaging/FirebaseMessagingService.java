// Stand-in for com.google.firebase.messaging.FirebaseMessagingService: the service push messages
// and new tokens are handed to. There is no push transport, so messages reach it only when
// something calls onMessageReceived (a test, or a tool standing in for the push server).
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
