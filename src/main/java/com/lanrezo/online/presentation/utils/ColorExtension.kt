/*
 * Parses a hex colour string given without its leading '#'; e.g. "FF0000" is parsed as "#FF0000".
 */
package com.lanrezo.online.presentation.utils

import android.graphics.Color

fun String.toColor() = Color.parseColor("#$this")
