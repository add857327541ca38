/*
 * Implements ResourceProvider by delegating every call to the Resources of one context, held
 * strongly for the object's life. Strings, plurals, arrays, typed arrays, booleans, integers,
 * pixel offsets and raw streams come straight from Resources; drawables and colours go through
 * ResourcesCompat with that context's theme. Instances come only from newInstance, since the
 * constructor is private.
 */
package com.lanrezo.online.presentation.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.presentation.interfaces.ResourceProvider;

import java.io.InputStream;

public class ResourceProviderImpl implements ResourceProvider {

    /**
     * The parameter name asks for the application context, but nothing checks it; whatever context
     * is passed is kept for the object's life.
     */
    public static ResourceProvider newInstance(Context applicationContext) {
        return new ResourceProviderImpl(applicationContext);
    }

    private final Context mContext;
    private ResourceProviderImpl(Context applicationContext) {
        mContext = applicationContext;
    }

    @Override
    public String getString(int resId) {
        return mContext.getResources().getString(resId);
    }

    @Override
    public String getString(int resId, Object... formatArgs) {
        return mContext.getResources().getString(resId, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs){
        return mContext.getResources().getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public String getQuantityString(int id, int quantity){
        return mContext.getResources().getQuantityString(id, quantity);
    }

    @Override
    public CharSequence getText(int resId, CharSequence defValue) {
        return mContext.getResources().getText(resId, defValue);
    }

    @Override
    public CharSequence[] getTextArray(int resId) {
        return mContext.getResources().getTextArray(resId);
    }

    @Override
    public String[] getStringArray(int resId) {
        return mContext.getResources().getStringArray(resId);
    }

    @Override
    public int[] getIntArray(int resId) {
        return mContext.getResources().getIntArray(resId);
    }

    /**
     * The caller must recycle the returned TypedArray.
     */
    @Override
    public TypedArray obtainTypedArray(int resId) {
        return mContext.getResources().obtainTypedArray(resId);
    }

    /**
     * Theme attributes are resolved against the stored context's theme, so results follow that
     * theme.
     */
    @Override
    public Drawable getDrawable(int resId) {
        return ResourcesCompat.getDrawable(mContext.getResources(), resId, mContext.getTheme());
    }

    @Override
    public int getColor(int resId) {
        return ResourcesCompat.getColor(mContext.getResources(), resId, mContext.getTheme());
    }

    @Override
    public boolean getBoolean(int resId) {
        return mContext.getResources().getBoolean(resId);
    }

    @Override
    public int getInteger(int resId) {
        return mContext.getResources().getInteger(resId);
    }

    @Override
    public int getDimensionPixelOffset(int resId) {
        return mContext.getResources().getDimensionPixelOffset(resId);
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    @Override
    public InputStream openRawResource(int id) {
        return mContext.getResources().openRawResource(id);
    }
}
