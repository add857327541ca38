package com.lanrezo.online.tracking.provider;

import android.content.Context;

import com.lanrezo.online.tracking.ValueProvider;

/**
 * ReferProvider provides the last path set through {@link #setLastPath(String)}.
 *
 */
public class ReferProvider implements ValueProvider {

	/**
	 * Handle to hold the last received path
	 */
	private static volatile String mLastPath;

	/**
	 * Returns the last received path.
	 */
	@Override
	public String getValue(final Context context, final Object... args) {
		// Null until setLastPath is first called. The field is static, so every instance returns
		// the same last-written path.
		return mLastPath;
	}

	/**
	 * Method for set the last loaded path.
	 *
	 * @param path
	 *            New path
	 */
	public static void setLastPath(final String path) {
		// Last write wins. Volatile makes the new path visible to readers on other threads.
		ReferProvider.mLastPath = path;
	}

	/**
	 * Returns the name of this provider.
	 *
	 * @return The name of the provider
	 */
	@Override
	public String getName() {
		return "ReferProvider";
	}

}
