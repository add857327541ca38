/*
 * Fades a TextView's text colour between two colours: after a 2000 ms delay an ArgbEvaluator runs
 * for 1000 ms with an anticipate interpolator. onAnimationStart fires on the first frame and
 * onAnimationFinished when the animator ends. Each start cancels the previous colour animator, as
 * does clearAnimation.
 */
package landaZo.core.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.animation.AnticipateInterpolator
import android.widget.TextView

internal class NewMessageAnimationController {
    private var anim: ValueAnimator? = null
    private var isAnimationStart = false
    private var animatorSet: AnimatorSet? = null

    fun startAnimation(
        viewToShow: TextView,
        colorFrom: Int,
        colorTo: Int,
        onAnimationStart: () -> Unit,
        onAnimationFinished: () -> Unit
    ) {
        if (animatorSet != null) {
            if (animatorSet?.isStarted != false) return
            if (animatorSet?.isRunning != false) return
        }

        anim?.cancel()
        // Reset so the new animator reports its own start.
        isAnimationStart = false

        anim = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)?.apply {
            duration = 1000
            interpolator = AnticipateInterpolator()
            addUpdateListener { animator ->
                if (!isAnimationStart) {
                    isAnimationStart = true
                    onAnimationStart()
                }
                viewToShow.setTextColor(animator.animatedValue as Int)
            }

            addListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        anim?.removeAllListeners()
                        onAnimationFinished()
                        super.onAnimationEnd(animation)
                    }
                }
            )
            startDelay = 2000
            start()
        }
    }

    fun clearAnimation() {
        anim?.cancel()
        isAnimationStart = false
        animatorSet?.removeAllListeners()?.apply {
            animatorSet = null
        }
    }
}
