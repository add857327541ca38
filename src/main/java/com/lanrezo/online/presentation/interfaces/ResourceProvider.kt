/*
 * Wraps Android resource lookups by resource id behind an interface, reached through
 * ContextProvider.resources. Callers get strings, plurals, drawables, raw streams, dimensions,
 * colors, integers, booleans and arrays from it without holding a Context.
 */
package com.lanrezo.online.presentation.interfaces

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import java.io.InputStream

interface ResourceProvider {
    fun getString(resId: Int): String
    fun getQuantityString(resId: Int, quantity: Int): String
    fun getString(resId: Int, vararg formatArgs: Any?): String
    fun getQuantityString(resId: Int, quantity: Int, vararg formatArgs: Any?): String
    fun getDrawable(resId: Int): Drawable
    /**
     * The returned stream is opened per call, and the caller closes it after reading.
     */
    fun openRawResource(resId: Int): InputStream
    fun getDimensionPixelOffset(resId: Int): Int
    fun getBoolean(resId: Int): Boolean
    fun getColor(resId: Int): Int
    fun getIntArray(resId: Int): IntArray
    /**
     * A platform TypedArray is meant to be recycled by the caller once its values are read.
     */
    fun obtainTypedArray(resId: Int): TypedArray
    fun getInteger(resId: Int): Int
    fun getStringArray(resId: Int): Array<out String>
    fun getTextArray(resId: Int): Array<out CharSequence>
    fun getText(resId: Int, def: CharSequence): CharSequence
}
