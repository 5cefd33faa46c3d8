/*
 * Extends the Firebase messaging service with no overrides, so incoming messages get the base
 * class handling.
 */
package com.app.livecricketapp;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessaginService extends FirebaseMessagingService {

}
