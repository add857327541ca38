/*
 * Styles a settings toolbar with a background color, back icon, title and an optional close
 * listener. Each overload fills in one missing value and forwards, ending in the overload that
 * takes a color, a title string and an OnClickListener, which does all the work.
 */
package com.lanrezo.cmplib.presentation.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.cmplib.R;
import com.lanrezo.cmplib.presentation.utils.ColorUtil;
import com.lanrezo.cmplib.presentation.utils.ViewUtils;

import kotlin.jvm.functions.Function0;

public class SettingsToolbarHelper {

    /**
     * Needs a non-null toolbar, because the title resource is read from the toolbar's own
     * resources before any null check.
     */
    public static void configToolbar(Resources.Theme theme, Toolbar toolbar, @StringRes int title,
                                     View.OnClickListener closeCallback) {
        configToolbar(theme, toolbar, toolbar.getResources().getString(title), closeCallback);
    }

    public static void configToolbar(Resources.Theme theme, Toolbar toolbar, String title,
                                     View.OnClickListener closeCallback) {
        // The color comes from the theme's settingsToolbarColor attribute.
        @ColorInt final int toolbarColor = ColorUtil.getAttrColor(theme, R.attr.settingsToolbarColor);
        configToolbar(theme, toolbar, toolbarColor, title, closeCallback);
    }

    public static void configToolbar(Resources.Theme theme, Toolbar toolbar,
                                     @ColorInt int toolbarColor, String title,
                                     final Function0 closeCallback) {
        // Adapts a Kotlin Function0 to a click listener that ignores the clicked view.
        configToolbar(theme, toolbar, toolbarColor, title, view -> closeCallback.invoke());
    }

    public static void configToolbar(Resources.Theme theme, Toolbar toolbar,
                                     @ColorInt int toolbarColor, String title,
                                     @Nullable View.OnClickListener closeCallback) {
        // A null toolbar makes this call a no-op.
        if (toolbar != null) {

            // Loading with the given theme lets theme attributes referenced by the drawable
            // resolve.
            final Drawable backIcon = ResourcesCompat.getDrawable(toolbar.getResources(),
                    R.drawable.ic_ab_back_mtrl, theme);
            toolbar.setBackgroundColor(toolbarColor);
            ViewUtils.colorizeToolbarIconAndText(toolbar, backIcon);
            toolbar.setNavigationIcon(backIcon);
            toolbar.setTitle(title);
            // With no callback, the toolbar keeps whatever navigation listener it already had.
            if (closeCallback != null) {
                toolbar.setNavigationOnClickListener(closeCallback);
            }
        }
    }
}
