/*
 * Reads values from the current theme's attributes and converts sizes between dp and sp in
 * Compose. The lookups built on getAttribute obtain a one-entry TypedArray, read index 0 and
 * recycle the array afterwards.
 */
package com.lanrezo.online.presentation.utils

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

@Composable
fun getAttrColor(attr: Int): Color {
    // Only the resolved resourceId is used, so the attribute must point at a colour resource
    // rather than hold a literal colour.
    return colorResource(id = LocalContext.current.getColorFromAttrs(attr).resourceId)
}

@Composable
fun getAttributeResourceId(attr: Int): Int {
    val theme = LocalContext.current.theme
    val typedArray = theme.obtainStyledAttributes(intArrayOf(attr))
    // Returns -1 when the attribute is not a resource reference.
    val resourceId = typedArray.getResourceId(0, -1)
    typedArray.recycle()
    return resourceId
}

inline fun <T> Resources.Theme.getAttribute(@AttrRes attr: Int, block: TypedArray.() -> T): T {
    val typedArray = this.obtainStyledAttributes(intArrayOf(attr))
    val value = typedArray.block()
    typedArray.recycle()
    return value
}

/**
 * Throws NullPointerException if the attribute resolves to no drawable.
 */
fun Resources.Theme.getDrawableAttribute(@AttrRes attr: Int): Drawable =
    getAttribute(attr) { getDrawable(0)!! }

fun Resources.Theme.getDimensionAttribute(@AttrRes attr: Int, defaultValue: Float = 0f): Float =
    getAttribute(attr) { getDimension(0, defaultValue) }

fun Resources.Theme.getStringAttribute(@AttrRes attr: Int): String? =
    getAttribute(attr) { getString(0) }

@ColorInt
fun Resources.Theme.getColorAttribute(@AttrRes attr: Int, @ColorInt defaultValue: Int = 0): Int =
    getAttribute(attr) { getColor(0, defaultValue) }

/**
 * Uses the system display metrics, so no Context or configuration is involved.
 */
fun getDensity(): Float = Resources.getSystem().displayMetrics.density
fun Context.getColorFromAttrs(attr: Int): TypedValue {
    val typedValue = TypedValue()
    this.theme.resolveAttribute(attr, typedValue, true)
    return typedValue
}

/**
 * Treats the number as dp and converts it to sp, so the text keeps a fixed dp size whatever the
 * user's font scale.
 */
val Int.tdp: TextUnit @Composable get() = textDp(this)
val Double.tdp: TextUnit @Composable get() = textDp(this)

/**
 * Scales dp up by the font scale; e.g. 10.dsp at fontScale 1.3 is 13.dp.
 */
val Int.dsp: Dp @Composable get() = (this * LocalDensity.current.fontScale).dp

@Composable @JvmName("tdpOf")
fun getTdp(id: Int): TextUnit = id.tdp

@Composable @JvmName("tdpOfInt")
fun Int.getTdp(): TextUnit = tdp

@Composable @JvmName("dspOf")
fun getDsp(id: Int): Dp = id.dsp

@Composable
private fun textDp(value: Int): TextUnit = with(LocalDensity.current) { value.dp.toSp() }

@Composable
private fun textDp(value: Double): TextUnit = with(LocalDensity.current) { value.dp.toSp() }
