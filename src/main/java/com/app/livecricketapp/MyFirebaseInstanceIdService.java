/*
 * Extends the Firebase instance ID service with no overrides, so the base class behaviour applies
 * unchanged.
 */
package com.app.livecricketapp;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

}
