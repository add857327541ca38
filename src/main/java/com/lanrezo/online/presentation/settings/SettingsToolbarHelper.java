/*
 * Styles a Toolbar for settings screens. Every overload ends in the five-argument
 * View.OnClickListener one: a string resource is resolved to text, a missing color falls back to
 * the theme's settingsToolbarColor attribute, and a Kotlin Function0 is wrapped in a click
 * listener. The final method sets background, themed back arrow, title and navigation listener.
 */
package com.lanrezo.online.presentation.settings;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.ViewUtils;

import kotlin.jvm.functions.Function0;

public class SettingsToolbarHelper {
    public static void configToolbar(Resources.Theme theme, Toolbar toolbar, int resId, View.OnClickListener listener) {
        configToolbar(theme, toolbar, toolbar.getResources().getString(resId), listener);
    }

    public static void configToolbar(Resources.Theme theme, Toolbar toolbar, String title, View.OnClickListener listener) {
        int settingsToolbarColor = ColorUtil.getAttrColor(theme, R.attr.settingsToolbarColor);
        configToolbar(theme, toolbar, settingsToolbarColor, title, listener);
    }

    public static void configToolbar(Resources.Theme theme, Toolbar toolbar, int toolbarColor, String title, Function0 listener) {
        // Function0 is adapted to a click listener; the clicked view and the invoke result are
        // ignored.
        configToolbar(theme, toolbar, toolbarColor, title, v -> {
            listener.invoke();
        });
    }

    public static void configToolbar(Resources.Theme theme, Toolbar toolbar, int toolbarColor, String title, View.OnClickListener listener) {
        // A null toolbar leaves nothing to style, so the call does nothing.
        if(toolbar != null) {
            Drawable backArrowDrawable = ResourcesCompat.getDrawable(toolbar.getResources(), R.drawable.ic_ab_back_mtrl, theme);

            toolbar.setBackgroundColor(toolbarColor);
            // The arrow is colorized together with the toolbar's icons and text before it is set
            // as the navigation icon.
            ViewUtils.colorizeToolbarIconAndText(toolbar, backArrowDrawable);

            toolbar.setNavigationIcon(backArrowDrawable);

            toolbar.setTitle(title);
            // With a null listener any navigation click listener already on the toolbar stays in
            // place.
            if (listener != null) {
                toolbar.setNavigationOnClickListener(listener);
            }
        }
    }
}
