/*
 * Contract for a channel list row view whose label comes from a plain string or a string resource,
 * plus a tint color and an icon drawable.
 */
package com.lanrezo.online.presentation.home.views;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

public interface ChannelListItem {
    void setLabel(String label);
    void setLabel(@StringRes int res);
    void colorView(@ColorInt int color);
    void iconTextView(Drawable res);
}
