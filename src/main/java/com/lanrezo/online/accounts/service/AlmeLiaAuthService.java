/*
 * Creates one authenticator when the service starts and returns its binder to every client that
 * binds, so all bindings share the same authenticator instance.
 */
package com.lanrezo.online.accounts.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lanrezo.online.accounts.authenticator.AlmeLiaAuthenticator;

/**
 * Service that hands the binder of the account authenticator to the AccountManager.
 */
public class AlmeLiaAuthService extends Service {

	private static final String TAG = AlmeLiaAuthService.class.getName();
	private AlmeLiaAuthenticator authenticator;

	@Override
	public void onCreate() {
		super.onCreate();
		authenticator = new AlmeLiaAuthenticator(this);
		Log.d(TAG, "AlmeLiaAuthenticator created!");
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Relies on onCreate having built the authenticator; the platform calls onCreate before
		// onBind.
		return authenticator.getIBinder();
	}

}
