/*
 * Declares leak-detection entry points that take an Application or a View with a description, and
 * both method bodies are empty.
 */
package com.syritia.adplayer.debug

import android.app.Application
import android.view.View

internal object LeakDetection {
    private var started = false

    private val TAG = LeakDetection::class.simpleName.toString()

    fun start(application: Application) {
    }

    fun trackViewRetention(view: View, description: String) {
    }
}
