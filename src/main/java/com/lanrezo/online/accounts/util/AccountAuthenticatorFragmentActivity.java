package com.lanrezo.online.accounts.util;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Super class to handle common mechanisms among activities that need to return an account creation or authentication
 * result. Provides callbacks for account creation or authentication result.
 * 
 */
public class AccountAuthenticatorFragmentActivity extends SherlockFragmentActivity {

	// FIELDS --------------------------------------------------------------------------------------------------------

	/** Authenticator response field, used to notify account manager */
	private AccountAuthenticatorResponse response = null;

	/** Result retrieved */
	private Bundle result = null;

	// OVERRIDDEN METHODS -----------------------------------------------------------------------------------------

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get the AccountAuthenticatorResponse from the intent. We'll use this to communicate our result to the account
		// manager.
		this.response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		if (this.response != null) {
			// Tells the AccountManager the request is still in progress, so the caller keeps
			// waiting for the reply sent from finish().
			this.response.onRequestContinued();
		}
	}

	/** Store a result bundle, which will cause the bundle to be returned when the activity ends */
	public final void setResultBundle(Bundle bundle) {
		this.result = bundle;
	}

	/** {@inheritDoc} */
	@Override
	public void finish() {
		// Make sure we have delivered our response
		if (this.response != null) {
			if (this.result != null) {
				this.response.onResult(this.result);
			} else {
				// With no stored bundle, leaving the activity counts as a cancel, so the caller
				// always gets a reply.
				this.response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
			}
			// Cleared so a second finish() call cannot answer the same response twice.
			this.response = null;
		}
		super.finish();
	}
}
