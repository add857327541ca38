/*
 * Parses colour strings leniently, first as given and then with '#' prepended; "ff0000" fails
 * first, then parses.
 */
@file:JvmName("ArticleItemViewMoreViewKt")

package com.lanrezo.online.presentation.article.views

import android.graphics.Color

// Accepts colours with or without the leading '#'
internal fun String.toColorOrNull(): Int? =
    try {
        Color.parseColor(this)
    } catch (ignore: IllegalArgumentException) {
        try {
            Color.parseColor("#" + this)
        } catch (ignore: IllegalArgumentException) {
            null
        }
    }
