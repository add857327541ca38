/*
 * Extension that puts an AppCompatActivity into full screen: it hides the status and navigation
 * bars and the support action bar, lets swiped-in bars show only briefly, and installs a
 * decor-view insets listener that hides the bars again whenever they reappear.
 */
package com.syritia.adplayer.activities

import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun AppCompatActivity.hideSystemUi() {
    val windowInsetsController =
        WindowCompat.getInsetsController(window, window.decorView)

    windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())

    WindowInsetsControllerCompat(window, window.decorView).let { controller ->
        controller.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
    }

    supportActionBar?.hide()
    // Hide the system bars again when status or navigation bars show up
    window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // WindowInsets.isVisible exists only from API 30, so on older versions the bars are
            // not hidden again by this listener.
            if (windowInsets.isVisible(WindowInsetsCompat.Type.navigationBars())
                || windowInsets.isVisible(WindowInsetsCompat.Type.statusBars()))
            {
                windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
            }
        }

        // Passing the insets to the view's default handling keeps layout receiving them.
        view.onApplyWindowInsets(windowInsets)
    }
}
