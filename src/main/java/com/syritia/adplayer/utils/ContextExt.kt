package com.syritia.adplayer.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Returns the [Activity] wrapped in this [Context] or another [Context], even deeply nested.
 *
 * @return the first [Activity] reference found in the context wrapper or its ancestors. If there
 *   is none, returns null.
 */
public fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        // Stops when a wrapper has no base or wraps itself, so a self-referencing wrapper cannot
        // loop forever.
        if (context.baseContext != null && context.baseContext != context) {
            context = context.baseContext
        } else break
    }
    // Reached when the chain ends at a Context that is not a ContextWrapper.
    return null
}
