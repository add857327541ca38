/*
 * Supplies the current wall-clock time as a decimal string of epoch milliseconds, ignoring the
 * context and arguments.
 */
package com.lanrezo.online.tracking.provider;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

/**
 * DefaultCurrentTimeProvider
 *
 */
public final class DefaultCurrentTimeProvider implements ValueProvider {

	@Override
	public String getValue(final Context context, final Object... args) {
		// The clock is read on every call, so two calls can return different values.
		return String.valueOf(System.currentTimeMillis());
	}

	@Override
	public String getName() {
		return "DefaultCurrentTimeProvider";
	}
}
