/*
 * Color helpers that scale a color's HSV saturation or brightness, plus lookups that read a color
 * or drawable resource from a theme attribute.
 */
package com.lanrezo.cmplib.presentation.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public class ColorUtil {

    // Scales the HSV value (brightness) of the color by the given fraction
    public static int darkenColor(int colorRGB, double fraction) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorRGB, hsv);
        hsv[2] = (float)(hsv[2] * fraction);
        return Color.HSVToColor(hsv);
    }

    /**
     * Scales HSV saturation; a fraction of 0 gives a grey of the same brightness.
     */
    public static int desaturateColor(int colorRGB, double fraction) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorRGB, hsv);
        hsv[1] = (float)(hsv[1] * fraction);
        return Color.HSVToColor(hsv);
    }

    /**
     * Keeps 30% of the brightness, so a value of 1.0 becomes 0.3.
     */
    public static int channelColorNight(@ColorInt int channelColorRGB) {
        return ColorUtil.darkenColor(channelColorRGB, 0.3);
    }

    /**
     * Halves the brightness, so 1.0 becomes 0.5.
     */
    public static int channelColorGrey(@ColorInt int channelColorRGB) {
        return ColorUtil.darkenColor(channelColorRGB, 0.5);
    }

    //region theme calcs
    @ColorInt
    public static int getAttrColor(Resources.Theme currentTheme, int attrId) {
        // The array must be recycled after reading; if the theme lacks the attribute, the fixed
        // fallback 0xFFFF00FF is returned.
        TypedArray a = currentTheme.obtainStyledAttributes(new int[] { attrId });
        int attributeResourceId = a.getColor(0, 0xFFFF00FF);
        a.recycle();
        return attributeResourceId;
    }

    @DrawableRes
    public static int getAttrDrawableResource(Resources.Theme currentTheme, int resourceAttributeId) {
        TypedArray a = currentTheme.obtainStyledAttributes(new int[] { resourceAttributeId });
        // Returns 0 when the attribute holds no resource reference.
        int attributeResourceId = a.getResourceId(0, 0);
        a.recycle();
        return attributeResourceId;
    }
}
