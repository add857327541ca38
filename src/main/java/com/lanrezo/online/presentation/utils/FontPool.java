/*
 * Process-wide cache of typefaces loaded from assets, keyed by asset path and handed out as
 * integer IDs. addFont loads each path once, and a failed load returns NO_FONT_ID without caching,
 * so a later call tries again. Lookups by ID share the fontIdCache lock with addFont.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FontPool
{
	public final static int NO_FONT_ID = -1;

	private static final String TAG_LOG = FontPool.class.getSimpleName();

	private static AtomicInteger mNextPoolId = new AtomicInteger();

	private static Map<String, Integer> fontIdCache = new HashMap<>();
	private static SparseArray<Typeface> fontCache = new SparseArray<>();

	private FontPool()
	{
		new AssertionError("Never instantiate me!! I'm an Utility class!");
	}

	public static int addFont(final Context ctx,
							  final String fontPath)
	{
		synchronized (fontIdCache)
		{
			Integer poolID = fontIdCache.get(fontPath);
			if (poolID != null)
			{
				return poolID;
			}

			try
			{
				Typeface typeface = Typeface.createFromAsset(ctx.getAssets(),
															 fontPath);
				// addAndGet(1) makes the first ID 1, so pool IDs never equal NO_FONT_ID (-1).
				poolID = mNextPoolId.addAndGet(1);
				fontIdCache.put(fontPath, poolID);
				fontCache.put(poolID, typeface);
			} catch (RuntimeException rte)
			{
				poolID = NO_FONT_ID;
				Log.e(TAG_LOG, "Unable to load ");
			}
			return poolID;
		}
	}

	public static Typeface getTypeface(final int fontID)
	{
		synchronized (fontIdCache)
		{
			return fontCache.get(fontID);
		}
	}

	public static boolean applyTypeface(TextView textView,
										int fontID)
	{
		// An unknown ID such as NO_FONT_ID finds no typeface, so the view is left unchanged and
		// false is returned.
		Typeface font = getTypeface(fontID);
		if ((textView != null) && (font != null))
		{
			textView.setTypeface(font);
			return true;
		}
		return false;
	}

	public static MetricAffectingSpan customTypefaceSpan(final Typeface typeface)
	{
		return new MetricAffectingSpan()
		{

			// The typeface is set for both measuring and drawing, so measured widths match the
			// drawn glyphs.
			@Override public void updateMeasureState(TextPaint textPaint)
			{
				textPaint.setTypeface(typeface);
			}

			@Override public void updateDrawState(TextPaint textPaint)
			{
				textPaint.setTypeface(typeface);
			}
		};

	}
}
