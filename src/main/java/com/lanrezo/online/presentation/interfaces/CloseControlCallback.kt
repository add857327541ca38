/*
 * Pairs a provider of a nullable close click listener with a nested interface for views that
 * accept one.
 */
package com.lanrezo.online.presentation.interfaces

import android.view.View

interface CloseControlCallback {

    fun getCloseControlAction(): View.OnClickListener?

    interface HasCloseControl {
        fun setCloseControlAction(callback: View.OnClickListener?)
    }
}
