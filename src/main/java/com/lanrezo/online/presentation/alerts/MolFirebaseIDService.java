/*
 * Firebase messaging service whose only job is to log each new FCM registration token after the
 * base class handles it.
 */
package com.lanrezo.online.presentation.alerts;

import com.google.firebase.messaging.FirebaseMessagingService;

import timber.log.Timber;

public class MolFirebaseIDService extends FirebaseMessagingService {


    @Override
    public void onNewToken(final String token) {
        super.onNewToken(token);
        Timber.d("Firebase -> FCM:  %s", token);
    }


}
