/*
 * Switches an activity between immersive full-screen and normal display by writing the decor
 * view's system UI visibility flags. Each call replaces the whole flag set instead of adding to
 * it.
 */
package com.lanrezo.online.presentation.games

import android.view.View
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.hideSystemUI() {
    // Hide the status bars
    window.decorView.systemUiVisibility = (
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
    )
}

/**
 * Keeps the three layout flags from hideSystemUI, so content stays laid out behind the bars and
 * does not jump when the bars reappear.
 */
fun AppCompatActivity.showSystemUI() {
    window.decorView.systemUiVisibility = (
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    )
}
