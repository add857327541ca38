/*
 * Builds a Google Play services client with two callback objects and passes two activity schema
 * URLs to the builder's a(...), then calls b() on the client as soon as execute has built it. When
 * the first callback's a(Bundle) runs and c() returns true, it calls a(), d() and b() in that
 * order; the remaining callback methods do nothing.
 */
package com.lanrezo.online.accounts.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.Scopes;

import uk.co.almelia.android.command.Command;

public class GooglePlusLogoutCommand implements Command {

    private static final String LOG_TAG = GooglePlusLogoutCommand.class.getName();
    public static final String[] SCOPES = new String[] {
        Scopes.PLUS_LOGIN
    };

	com.google.android.gms.plus.f plusClient;
    private LoginResponse loginResponse = null;

    @Override
    public void execute(Context context, Intent intent) {
		plusClient = new com.google.android.gms.plus.g(context, new com.google.android.gms.common.d() {

			@Override
			public void a(Bundle connectionHint) {
				if (plusClient.c()) {
					plusClient.a();
					plusClient.d();
					plusClient.b();
				}
			}

			@Override
			public void w_() {
			}
			
		}, new com.google.android.gms.common.e() {
			
			@Override
			public void a(com.google.android.gms.common.a_2 result) {
			}
		}).a("http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity").a();

		plusClient.b();
    }
}
