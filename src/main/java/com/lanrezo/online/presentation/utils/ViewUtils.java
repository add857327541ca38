/*
 * Static helpers for Android views and resources: converting between dp and pixels, reading
 * dimension resources and the theme's action bar size, picking a readable toolbar text and icon
 * color, detaching a view, and checking for television UI mode. The methods keep no state; each
 * reads what it needs from the Context or view passed in.
 */
package com.lanrezo.online.presentation.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.R;
import androidx.appcompat.widget.Toolbar;

public class ViewUtils {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Resolves references first; a dimension resource becomes its pixel size, while any other type
     * returns the raw data field, such as an integer resource's value.
     */
    public static int getDimenValue(Context context, int dimenResourceId) {
        TypedValue outValue = new TypedValue();
        context.getResources().getValue(dimenResourceId, outValue, true);
        float value;
        if (outValue.type == TypedValue.TYPE_DIMENSION) {
            value = context.getResources().getDimensionPixelSize(dimenResourceId);
        } else {
            value = outValue.data;
        }
        return Math.round(value);
    }

    /**
     * The cast truncates toward zero: 10dp at density 1.5 gives 15, while 1.7dp at 1.5 gives 2.55
     * and so 2.
     */
    public static int getPxFromDp(Context ctx, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources()
                .getDisplayMetrics());
    }

    public static int getPxFromDp(Context ctx, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ctx.getResources()
                .getDisplayMetrics());
    }

    /**
     * Inverse of getPxFromDp with no rounding: 30 px at density 2 gives 15.0.
     */
    public static float getDpFromPx(Context ctx, int px) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * @param context this can be either {@link android.app.Activity} context or a fragment's context
     * @return Get action bar size (if it is present and has been set to a non-zero value...)
     */
    public static int getActionBarSize(Context context) {
        TypedValue tv = new TypedValue();
        // Returns -1 when the theme does not resolve the attribute, unlike getActionBarHeightPx,
        // which falls back to 0.
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return -1;
    }


    public static int getActionBarHeightPx(Context context) {
        int[] attrs = new int[]{R.attr.actionBarSize};

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

        int height = (int) ta.getDimension(0, 0);
        // The TypedArray goes back to the shared pool here, so it must not be read after this
        // call.
        ta.recycle();
        return height;
    }


    public static void colorizeToolbarIconAndText(Toolbar toolbar, Drawable upArrow) {
        if (upArrow != null) {
            // Only a solid ColorDrawable background has a color to test; for any other background
            // nothing changes.
            if (toolbar.getBackground() instanceof ColorDrawable) {
                int color = ((ColorDrawable) toolbar.getBackground()).getColor();
                // Plain channel average: (200,180,120) averages 166, which is above 160, so black
                // is chosen; (100,150,200) averages 150, so white.
                int averageOfColors = (Color.red(color) + Color.green(color) + Color.blue(color)) / 3;
                int colorToSet = averageOfColors > 160 ? Color.BLACK : Color.WHITE;

                toolbar.setTitleTextColor(colorToSet);
                // mutate keeps the filter off other drawables that share this one's state.
                upArrow.mutate().setColorFilter(colorToSet, PorterDuff.Mode.SRC_ATOP);
            }

        }
    }

    /**
     * The same view is returned for chaining, and a view without a parent comes back unchanged.
     */
    public static View removeFromParent(View view){
        ViewGroup parent = (ViewGroup)view.getParent();
        if(parent != null){
            parent.removeView(view);
        }
        return view;
    }

    public static Boolean isTV(Activity context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not a television.
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        return false;
    }
}
