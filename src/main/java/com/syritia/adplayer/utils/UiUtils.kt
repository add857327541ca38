/*
 * Helpers for view geometry, debug labels, button tinting and posting work to a view's queue; the
 * functions share no state.
 */
package com.syritia.adplayer.utils

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.Button

internal fun View.getDrawingRectRelative(rect: Rect, viewGroup: ViewGroup) {
    getDrawingRect(rect)
    // Turns the rect from this view's own coordinates into viewGroup's, so viewGroup has to be an
    // ancestor of this view.
    viewGroup.offsetDescendantRectToMyCoords(this, rect)
}

internal fun View.getVisibilityDescription(visibility: Int) = when (visibility) {
    View.GONE -> "GONE"
    View.VISIBLE -> "VISIBLE"
    View.INVISIBLE -> "INVISIBLE"
    else -> "UNKNOWN"
}

internal fun setButtonColor(btn: Button, color: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // MULTIPLY tints the background, through the BlendMode API on Q and later and PorterDuff
        // before it.
        btn.background.colorFilter = BlendModeColorFilter(color, BlendMode.MULTIPLY)
    } else {
        btn.background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }
}

internal fun View.tryPost(runnable: () -> Unit) {
    try {
        post {
            // Only a failure of post itself is caught; an exception thrown by runnable when it
            // later runs is not.
            runnable()
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
