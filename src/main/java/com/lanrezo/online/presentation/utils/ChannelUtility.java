/*
 * Looks up a channel icon in three steps: a bundled drawable named icon_ plus the channel code,
 * then a bitmap file at the path GlobalSettingsUpdater gives, then the generic topic icon.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.domain.settings.GlobalSettingsUpdater;

import timber.log.Timber;

/**
 * Encapsulates channel utility methods, especially when they work with constants, enums or
 * assets.
 */
public final class ChannelUtility {

    private ChannelUtility() {
        throw new AssertionError("Never instantiate me! I'm an Utility class!");
    }

    @Nullable
    public static Drawable resolveIcon(@NonNull Context context, @NonNull String channelSN) {
        Drawable result = null;
        final Resources resources = context.getResources();

        try {
            // getIdentifier returns 0 for an unknown name, and loading id 0 throws, which is what
            // sends control to the fallbacks.
            int resId = resources.getIdentifier("icon_" + channelSN, "drawable", context.getPackageName());
            result = ResourcesCompat.getDrawable(resources, resId, context.getTheme());
        } catch (Exception error) {
            Timber.i("Resource for channel:  %s  not found, trying bitmap", channelSN);
            try {
                String iconFilePath = GlobalSettingsUpdater.getIconPath(context, channelSN);
                // decodeFile returns null for a missing or unreadable file, and that null, like
                // any exception here, leads to the topic icon below.
                Bitmap bitmap = BitmapFactory.decodeFile(iconFilePath);
                if (bitmap != null) {
                    result = new BitmapDrawable(resources, bitmap);
                }
            } catch (Exception childError) {
                Timber.e("Bitmap for channel:  %s  failed", channelSN);
            }
            // Fall back to the generic topic icon when no bitmap could be loaded
            if (result == null) {
                result = ResourcesCompat.getDrawable(resources, R.drawable.icon_topic, context.getTheme());
            }
        }

        return result;
    }

}
