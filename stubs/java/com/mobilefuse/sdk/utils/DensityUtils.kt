// Stand-in for the MobileFuse SDK: its pixel/dp conversion helpers, which the app's screens use.
package com.mobilefuse.sdk.utils

import android.content.Context
import kotlin.math.roundToInt

fun pxToDp(px: Int, context: Context): Float = px / context.resources.displayMetrics.density

@JvmName("pxToDpOf")
fun Int.pxToDp(context: Context): Float = pxToDp(this, context)

fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()
