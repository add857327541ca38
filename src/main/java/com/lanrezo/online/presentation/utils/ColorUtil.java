package com.lanrezo.online.presentation.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

/**
 * Color utility methods
 */
public class ColorUtil {

    /**
     * Uses {@link #darkenColor(int, float, float)} with no min specified.
     *
     * @param color    input color
     * @param fraction value below 1 darkens; above 1 lightens.
     * @return brightness adjusted rgb
     */
    public static int darkenColor(int color, float fraction) {
        return darkenColor(color, fraction, 0f);
    }

    /**
     * Lower/increase the brightness of the provided color
     *
     * @param color    input color
     * @param fraction value below 1 darkens; above 1 lightens.
     * @param min      the minimum brightness to allow
     * @return brightness adjusted rgb
     */
    public static int darkenColor(int color, float fraction, float min) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only HSV value is scaled, and then floored at min. For example, V 0.8 with fraction 0.5
        // gives 0.4, or 0.5 when min is 0.5.
        hsv[2] = Math.max(hsv[2] * fraction, min);
        return Color.HSVToColor(hsv);
    }

    /**
     * Helper for using theme color together with metadata color
     *
     * @param colorMetadata     color from metadata
     * @return adjusted rgb
     */
    public static int themeColorTransform(int colorMetadata) {
        // A light theme keeps the colour, dark blends 60% toward black, and every other theme
        // halves HSV brightness.
        if (MOLThemeUtils.MolTheme.LIGHT.equals(MOLThemeUtils.getActiveTheme())) {
            return colorMetadata;
        } else if (MOLThemeUtils.MolTheme.DARK.equals(MOLThemeUtils.getActiveTheme())) {
            return ColorUtil.channelColorNight(colorMetadata);
        } else {
            return ColorUtil.channelColorGrey(colorMetadata);
        }
    }

    /**
     * Applies night theme helper to the provided color.
     *
     * @param color     original color
     * @return adjusted rgb
     */
    public static int channelColorNight(int color) {
        // This blends 60% toward black, so (200,100,50) becomes (80,40,20).
        return darken(color, 0.60f);
    }

    /**
     * Applies night theme helper to the provided text color.
     *
     * @param color     original color for the foreground/text (i.e: channel color)
     * @return adjusted rgb
     */
    public static int channelColorTextNight(int color) {
        // This blends 40% toward white, so a 0 channel becomes 102.
        return lighten(color, 0.40f);
    }

    /**
     * Applies grayscale helper to the provided color.
     *
     * @param color     original color
     * @return adjusted rgb
     */
    public static int channelColorGrey(int color) {
        return darkenColor(color, 0.5f);
    }

    public static int imageBadgeBackground(int channelColor) {
        if (MOLThemeUtils.MolTheme.DARK.equals(MOLThemeUtils.getActiveTheme())) {
            // Only the dark theme lightens the badge. Other themes use the channel colour
            // unchanged.
            return lighten(channelColor, 0.40f);
        }
        return channelColor;
    }

    /**
     * Logic for the article inset background
     * In Dark mode the inset will receive the channel color
     * In both Grey/Light mode the color will be lightened
     *
     * @param channelColor original color
     * @return calculated rgb
     */
    public static int articleInsetBackground(int channelColor) {
        if (MOLThemeUtils.MolTheme.DARK.equals(MOLThemeUtils.getActiveTheme())) {
            return channelColor;
        } else {
            // A 90% blend toward white leaves only a faint tint of the channel colour.
            return lighten(channelColor, 0.90f);
        }
    }

    /**
     * Lighten color by a provided amount.
     *
     * @param color         original color
     * @param colorFraction ranging from 0 to 1: 0 being the same color,
     *                      and 1 being the lightest lightest color, white
     * @return adjusted rgb
     */
    public static int lighten(int color, float colorFraction) {
        // blendARGB also blends alpha toward white's opaque 255.
        return ColorUtils.blendARGB(color, Color.WHITE, colorFraction);
    }

    /**
     * Darken the provided amount. @see ColorUtils;
     *
     * @param color        original color
     * @param colorFraction ranging from 0 to 1: 0 being the same color,
     *                      and 1 being the darkest color, black
     * @return adjusted rgb
     */
    public static int darken(int color, float colorFraction) {
        return ColorUtils.blendARGB(color, Color.BLACK, colorFraction);
    }

    /**
     * Makes a saturated or desaturated color (decrease the color saturation)
     *
     * @param color         original color
     * @param colorFraction multiplier for the saturation: 1 keeps the same color,
     *                      and 0 removes all saturation
     * @return adjusted rgb
     */
    public static int desaturateColor (int color, double colorFraction) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only saturation changes. Hue and value are kept.
        hsv[1] = (float) (hsv[1] * colorFraction);
        return Color.HSVToColor(hsv);
    }

    @ColorInt
    public static int getAttrColor(Resources.Theme t, @AttrRes int attr) {
        //to be default bright pink when not specified. Color should get specified anyway
        TypedArray typedArray = t.obtainStyledAttributes(new int[] {attr});
        // Opaque magenta is returned when the attribute gives no colour, so unset theme colours
        // stand out.
        @ColorInt int result = typedArray.getColor(0, 0xFFFF00FF);
        // The TypedArray must be recycled after reading and never used again.
        typedArray.recycle();
        return result;
    }

    public static int getAttrDrawableResource(Resources.Theme theme, @AttrRes int attr) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[] {attr});
        // This returns 0 when the attribute is not a resource reference.
        int result = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return result;
    }

}
