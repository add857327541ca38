/*
 * Maps textual placement names onto combinations of Android Gravity flags and splits each
 * combination into its horizontal and vertical parts. Parsing ignores case and falls back to
 * UnknownDefault, which uses the same bottom-right placement as BottomRight.
 */
package com.syritia.adplayer.web.config

import android.annotation.SuppressLint
import android.view.Gravity

@SuppressLint("RtlHardcoded")
enum class AVGravity(val nativeGravity: Int) {
    UnknownDefault(Gravity.BOTTOM or Gravity.RIGHT),

    TopLeft(Gravity.TOP or Gravity.LEFT),
    TopRight(Gravity.TOP or Gravity.RIGHT),
    BottomLeft(Gravity.BOTTOM or Gravity.LEFT),
    BottomRight(Gravity.BOTTOM or Gravity.RIGHT),

    /**
     * The label-relative entries reuse the top-left and top-right flags, so only the constant, not
     * the native gravity, tells them apart.
     */
    BeforeLabel(Gravity.TOP or Gravity.LEFT),
    AfterLabel(Gravity.TOP or Gravity.RIGHT);
    /**
     * The masks keep one axis: for BottomRight this yields only Gravity.RIGHT, and nativeVertical
     * yields only Gravity.BOTTOM.
     */
    val nativeHorizontal
        get() = nativeGravity and Gravity.HORIZONTAL_GRAVITY_MASK
    val nativeVertical
        get() = nativeGravity and Gravity.VERTICAL_GRAVITY_MASK

    companion object {
        fun parseFromString(value: String?): AVGravity {
            // A null value throws NullPointerException here instead of reaching the default.
            val text = value!!
            // Picks the branch whose compareTo result equals 0, which means equal ignoring case:
            // "Top-Left" gives TopLeft, while "top left" or "" gives UnknownDefault.
            return when (0) {
                "top-left".compareTo(text, ignoreCase = true) -> TopLeft
                "top-right".compareTo(text, ignoreCase = true) -> TopRight
                "bottom-left".compareTo(text, ignoreCase = true) -> BottomLeft
                "bottom-right".compareTo(text, ignoreCase = true) -> BottomRight
                "before-label".compareTo(text, ignoreCase = true) -> BeforeLabel
                "after-label".compareTo(text, ignoreCase = true) -> AfterLabel
                else -> UnknownDefault
            }
        }
    }
}
