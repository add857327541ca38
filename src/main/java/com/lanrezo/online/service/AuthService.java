/*
 * Hands out the binder of an authenticator created once in onCreate, so every client that binds
 * reaches the same authenticator instance.
 */
package com.lanrezo.online.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanrezo.online.auth.AuthenticatorImpl;

import timber.log.Timber;

public class AuthService extends Service {

    private AuthenticatorImpl authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        authenticator = new AuthenticatorImpl(this);
        Timber.d("MolAuthenticator created!");
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return authenticator.getIBinder();
    }
}
