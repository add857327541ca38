package com.lanrezo.online.tracking.provider;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

/**
 * StringResourceValueProvider
 *
 */
public abstract class StringResourceValueProvider implements ValueProvider {

	@Override
	public final String getValue(final Context context, final Object... args) {
		// An id that names no string resource makes getString throw rather than return null.
		return context.getString(getStringId());
	}

	/**
	 * @return The id of the string resource to provide.
	 */
	public abstract int getStringId();
}
