package com.lanrezo.cmplib.presentation.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class FontPool {

    private final static String TAG_LOG = "FontPool";
    /**
     * Ids start at 1 because addAndGet runs from 0, so they never equal NO_FONT_ID.
     */
    private static AtomicInteger mNextPoolId = new AtomicInteger();

    public static final int NO_FONT_ID = -1;

    // Cache of generated fonts
    private static Map<String, Integer> fontIdCache = new HashMap<>();

    // Cache of generated typefaces. Typefaces are cross-thread resources
    private static SparseArray<Typeface> fontCache = new SparseArray<>();

    private FontPool() {
        new AssertionError("Never instantiate me!! I'm an Utility class!");
    }

    /**
     * Add font to pool
     * @param fontPath path of the font inside the assets folder, for example: font.ttf
     * @return int clientId new id for font. Or previous id in case the same font were added
     */
    public static int addFont(Context context, String fontPath) {
        // The lock covers lookup, load and insert, so two threads adding the same path get one id.
        synchronized (fontIdCache) {
            Integer fontID = fontIdCache.get(fontPath);
            if (fontID != null) {
                return fontID;
            }

            try {
                final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                fontID = mNextPoolId.addAndGet(1);
                fontIdCache.put(fontPath, fontID);
                fontCache.put(fontID, typeface);
                return fontID;
            } catch (RuntimeException e) {
                Log.e(TAG_LOG, "Unable to load ");
                return NO_FONT_ID;
            }
        }
    }

    /**
     * @param clientId the id for the font which is required
     * @return {@link Typeface} the cached font. null if not available
     */
    public static Typeface getTypeface(int clientId) {
        // Returns null for NO_FONT_ID or any id never issued.
        synchronized (fontIdCache) {
            return fontCache.get(clientId);
        }
    }

    /**
     * Returns false without changes when the target is null or the id is unknown.
     */
    public static boolean applyTypeface(TextView target, int clientId) {
        final Typeface typeface = FontPool.getTypeface(clientId);
        if (target != null && typeface != null) {
            target.setTypeface(typeface);
            return true;
        }
        return false;
    }
}
