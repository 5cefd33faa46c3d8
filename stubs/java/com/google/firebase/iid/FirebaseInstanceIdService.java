/*
 * Stand-in for Firebase's FirebaseInstanceIdService, which no reachable registry serves: a plain
 * Service that Android creates from the manifest; it receives no push messages and binds to
 * nothing.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
