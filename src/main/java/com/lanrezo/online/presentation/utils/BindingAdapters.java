/*
 * Data binding adapters for the android:typeface and android:background attributes. A typeface
 * name picks a font weight, and a background resource id is applied as a theme color when it is an
 * attribute, otherwise as a drawable or color resource.
 */
package com.lanrezo.online.presentation.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

public abstract class BindingAdapters {
    /**
     * The medium and light faces are created once and shared by every bound view.
     */
    private static final Typeface MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private static final Typeface LIGHT = Typeface.create("sans-serif-light", Typeface.NORMAL);

    @BindingAdapter({"android:typeface"})
    public static void setTypeface(TextView v, String typestring){
        switch (typestring){
            case "bold" :
                v.setTypeface(null, Typeface.BOLD);
                break;
            case "medium" :
                v.setTypeface(MEDIUM, Typeface.NORMAL);
                break;
            case "light" :
                v.setTypeface(LIGHT, Typeface.NORMAL);
                break;
            case "normal" :
            // normal and any unknown name fall back to the regular default face; a null string
            // would throw in the switch.
            default :
                v.setTypeface(null, Typeface.NORMAL);
                break;
        }
    }

    @BindingAdapter({"android:background"})
    public static void setBackground(View v, @DrawableRes @ColorRes @AttrRes int resId){
        // The resource type name tells attribute ids apart; those are resolved against the view's
        // theme, because setBackgroundResource cannot take them.
        if (v.getResources().getResourceTypeName(resId).equals("attr"))
            v.setBackgroundColor(ColorUtil.getAttrColor(v.getContext().getTheme(), resId));
        else
            v.setBackgroundResource(resId);
    }

}
