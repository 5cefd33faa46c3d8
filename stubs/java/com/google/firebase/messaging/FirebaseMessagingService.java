/*
 * Stand-in for Firebase's FirebaseMessagingService, which no reachable registry serves: a plain
 * Service that Android creates from the manifest; it receives no push messages and binds to
 * nothing.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
