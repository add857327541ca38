/*
 * Static helpers that read device facts: the secure Android ID, the processor count available to
 * the VM, two inset values from a view's window, and text labels for screen density, size in dp
 * and density scale built from DisplayMetrics.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;

public final class DeviceUtils
{
	private static final String TAG = DeviceUtils.class.getSimpleName();

	public enum Size
	{
		GIGA, MEGA, KILO_BYTE, BYTE
	}

	/**
	 * This method retrieves the device's unique ID
	 * @param ctx The context
	 * @return The device's unique ID, using the Secure class
	 */
	public static String getUniqueID(final Context ctx)
	{
		String myUniqueID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

		Log.d(TAG, "This device has identifier: " + myUniqueID);
		return myUniqueID;
	}

	/**
	 * Get number of processors available for application
	 * @return Number of processors currently available to the VM.
	 */
	public static int getAvailableCores()
	{
		return Runtime.getRuntime().availableProcessors();
	}

	// This is the maximum allowed texture size.
	public static final int MAX_TEXTURE_SIZE = 4096;

	@SuppressWarnings("deprecation")
	public static Point getNavigationAndStatusPoint(View view)
	{
		WindowInsets insets = view.getRootWindowInsets();
		// The x field carries the right system-window inset and the y field the bottom stable
		// inset. The view must be attached to a window, because the insets come from its root.
		return new Point(insets.getSystemWindowInsetRight(), insets.getStableInsetBottom());
	}

	public static String getPixelDensityProgramatically(DisplayMetrics metrics)
	{
		String densityName = null;
		// Only the five listed buckets get a name, and any other dpi such as 420 falls to
		// "Unknown". The raw dpi is appended in every case, so 320 gives "xhdpi : 320".
		switch (metrics.densityDpi)
		{
			case DisplayMetrics.DENSITY_LOW:
				densityName = "ldpi : ";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				densityName = "mdpi : ";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				densityName = "hdpi : ";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				densityName = "xhdpi : ";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				densityName = "xxhdpi : ";
				break;
			default:
				densityName = "Unknown : ";
		}

		densityName += metrics.densityDpi;
		return densityName;
	}

	public static String getDeviceDimensions(final DisplayMetrics metrics)
	{
		// Pixels are converted to dp by dividing by the density scale, so 1080x1920 px at density
		// 3.0 gives "360x640". The int casts truncate rather than round.
		float dpWidth = metrics.widthPixels / metrics.density;
		float dpHeight = metrics.heightPixels / metrics.density;
		return String.format("%dx%d", (int) dpWidth, (int) dpHeight);
	}

	public static String getDensityFactor(final DisplayMetrics metrics)
	{
		// %f prints six decimals in the default locale, so a density of 2.75 becomes "2.750000".
		return String.format("%f", metrics.density);
	}
}
