/*
 * Bound service exposing an account authenticator: it is built in onCreate, so onBind, which the
 * system calls afterwards, always has one whose binder it returns.
 */
package com.lanrezo.online.presentation.application.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanrezo.online.domain.accounts.MolAuthenticator;

import timber.log.Timber;

public class AuthService extends Service {
	private MolAuthenticator mAuthenticator;

	@Override
	public void onCreate() {
		super.onCreate();
		// Create a new authenticator object
		mAuthenticator = new MolAuthenticator(this);
		Timber.d("MolAuthenticator created!");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mAuthenticator.getIBinder();
	}
}
