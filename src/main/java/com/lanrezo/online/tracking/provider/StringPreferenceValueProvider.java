/*
 * Base for providers whose value is read from SharedPreferences. getValue asks the subclass for a
 * preferences file name, opens that file and passes it to the subclass's two-argument getValue.
 * The varargs are ignored.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lanrezo.online.tracking.ValueProvider;

/**
 * StringPreferenceValueProvider
 *
 */
public abstract class StringPreferenceValueProvider implements ValueProvider {

	@Override
	public final String getValue(final Context context, final Object... args) {
		final String prefName = getPrefName(context);
		SharedPreferences prefs;
		// A null or empty name selects the app's default preferences; any other name opens that
		// file in private mode.
		if (TextUtils.isEmpty(prefName)) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		} else {
			prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		}

		return getValue(context, prefs);
	}

	public abstract String getPrefName(final Context context);

	public abstract String getValue(final Context context, final SharedPreferences prefs);
}
