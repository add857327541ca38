/*
 * Builds slide animations for a toolbar and a horizontal menu bar. Callers pass a view and a show
 * flag and get back a ViewPropertyAnimator that moves the view to translationY 0 to show it, or
 * above its resting place to hide it. Both toolbar animators use one shared duration and
 * decelerating interpolator. A MolChannelToolbarView supplies its own animator through
 * animateToggle, and only the timing is applied to it here.
 */
package com.lanrezo.online.presentation.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import com.lanrezo.online.R
import com.lanrezo.online.presentation.views.MolChannelToolbarView
import kotlin.jvm.JvmStatic

object ToolbarUtil {

    /**
     * Every animator built here shares this single interpolator instance.
     */
    @JvmStatic
    val DECELERATE_INTERPOLATOR: Interpolator = DecelerateInterpolator()

    const val DURATION = 350L

    @JvmStatic
    fun createToggleToolbarAnimator(toolbar: View, show: Boolean): ViewPropertyAnimator {
        return if (show) createShowToolbarAnimator(toolbar) else createHideToolbarAnimator(toolbar)
    }

    private fun createShowToolbarAnimator(toolbar: View): ViewPropertyAnimator {
        val animator = if (toolbar is MolChannelToolbarView) {
            toolbar.animateToggle(true)
        } else {
            toolbar.animate()
                .translationY(0f)
        }

        return animator
            .setDuration(DURATION)
            .setInterpolator(DECELERATE_INTERPOLATOR)
    }

    private fun createHideToolbarAnimator(toolbar: View): ViewPropertyAnimator {
        val animator = if (toolbar is MolChannelToolbarView) {
            toolbar.animateToggle(false)
        } else {
            toolbar.animate()
                .translationY(-toolbar.resources.getDimensionPixelSize(R.dimen.grid_12).toFloat())
        }

        return animator
            .setDuration(DURATION)
            .setInterpolator(DECELERATE_INTERPOLATOR)
    }

    @JvmStatic
    fun createToggleHorizontalMenuAnimator(menubar: View, show: Boolean): ViewPropertyAnimator {
        return if (show) createShowHorizontalMenuAnimator(menubar) else createHideHorizontalMenuAnimator(menubar)
    }

    /**
     * The menu bar shows in 300 ms and hides in 400 ms, so it does not use the toolbar's shared
     * DURATION.
     */
    private fun createShowHorizontalMenuAnimator(menubar: View): ViewPropertyAnimator {
        return menubar.animate()
            .setDuration(300)
            .translationY(0f)
            .setInterpolator(DECELERATE_INTERPOLATOR)
    }

    private fun createHideHorizontalMenuAnimator(menubar: View): ViewPropertyAnimator {
        val params = menubar.layoutParams as ViewGroup.MarginLayoutParams
        return menubar.animate()
            .setDuration(400)
            .setInterpolator(DECELERATE_INTERPOLATOR)
            .translationY(-menubar.resources.getDimension(R.dimen.app_bar_height))
    }
}
