package com.lanrezo.cmplib.presentation.utils

import android.animation.Animator

/**
 * An animator listener whose callbacks do nothing, so users override only those they need.
 */
open class SimpleAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
