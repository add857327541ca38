/*
 * Declares the three View lifecycle hooks, for inflation finished, attached to window and detached
 * from window, as an interface separate from View.
 */
package com.lanrezo.online.presentation.interfaces

interface ViewLifecycleCallbacks {
    fun onFinishInflate()
    fun onAttachedToWindow()
    fun onDetachedFromWindow()
}
