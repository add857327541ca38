package com.lanrezo.cmplib.presentation.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

public class ViewUtils {

    /**
     * Title and icon turn black on a light toolbar colour and white on a dark one. Only a plain
     * colour background is read; any other background leaves both as they are.
     */
    public static void colorizeToolbarIconAndText(Toolbar toolbar, Drawable upArrow) {
        if (upArrow != null && toolbar.getBackground() instanceof ColorDrawable) {
            int color = ((ColorDrawable) toolbar.getBackground()).getColor();
            int averageOfColors = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
            int colorToSet = averageOfColors > 160 ? Color.BLACK : Color.WHITE;

            toolbar.setTitleTextColor(colorToSet);
            upArrow.mutate().setColorFilter(colorToSet, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * A missing UiModeManager is treated as not a TV.
     */
    public static boolean isTV(Activity context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
