/*
 * Invalidates an auth token passed in the intent by handing it to AuthTokenManager; a missing or
 * empty token is only logged, and nothing is invalidated.
 */
package com.lanrezo.online.accounts.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanrezo.online.accounts.util.AuthTokenManager;

import uk.co.almelia.android.command.Command;

/**
 * This {@code Command} invalidates the given token
 */
public class LogoutCommand implements Command {
	
	static final String LOG_TAG = LogoutCommand.class.getName();

	@Override
	public void execute(Context context, Intent intent) {
		String token = intent.getStringExtra("com.lanrezo.online.accounts.command.InputBuilder.TOKEN_EXTRA");
		if (TextUtils.isEmpty(token)) {
			Log.w(LOG_TAG, "Mandatory token is missing!!!");
			return;
		}
		
		AuthTokenManager.invalidateToken(context, token);
	}

}
