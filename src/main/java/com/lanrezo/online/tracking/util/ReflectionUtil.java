package com.lanrezo.online.tracking.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * ReflectionUtil
 *
 */
public final class ReflectionUtil {

	private static final String TAG_LOG = ReflectionUtil.class.getName();

	private ReflectionUtil() {
		// Prevent instantiation.
		throw new AssertionError("You should use static methods instead of trying to instantiate this class");
	}

	/**
	 * Method for instantiate a class by it name.
	 * <P>
	 * This method always take care of not throwing any exception so don't expect for exceptions while calling here, you
	 * may receive a NULL value instead, that means that was not possible to instanciate the class.
	 * </P>
	 *
	 * @param className
	 *            Qualified name of the class for instantiate
	 * @return The instance of that class.
	 */
	public static <I> I instantiateClass(final String className) {

		// Stays null if the name is null or empty; that case is not logged.
		Object object = null;

		if (!TextUtils.isEmpty(className)) {
			try {
				// Needs a public no-arg constructor. Every failure is caught and turned into a
				// null return.
				object = Class.forName(className).newInstance();
			} catch (final Exception e) {
				Log.d(TAG_LOG, "No class defined for: " + className);
				e.printStackTrace();
			}
		}
		// The cast is unchecked, so a wrong type only fails at the caller's assignment.
		return (I) object;
	}
}
