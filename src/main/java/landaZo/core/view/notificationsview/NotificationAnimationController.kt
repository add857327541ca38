/*
 * Plays a two-stage new-notification animation: a bell animation loaded from resources runs on the
 * bell view, and when it ends the counter view scales up from 10% to full size with an overshoot.
 * A flag records that the whole sequence finished, so later start calls do nothing until
 * cancelAnimation resets it. Both stages are kept in fields so cancelAnimation can stop them, drop
 * their listeners and let the next start call replay the full sequence.
 */
package landaZo.core.view.notificationsview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import landaZo.core.R

internal class NotificationAnimationController {

    companion object {
        /**
         * Duration of the counter scale-up, in milliseconds.
         */
        private const val NOTIFICATION_COUNTER_ANIMATION_DURATION = 250L
    }

    private val overshootInterpolator by lazy { OvershootInterpolator() }
    private var bellAnimation: Animation? = null
    private var animatorSet: AnimatorSet? = null
    /**
     * Becomes true only once the counter animation's end callback runs; while true, start calls
     * are ignored.
     */
    private var wasNewMessageAnimationShown = false

    /**
     * Only View.VISIBLE counts as visible, so INVISIBLE and GONE both skip the animation.
     */
    fun startNewNotificationAnimation(
        notificationBellView: ImageView,
        notificationCounterView: NotificationCounterTextView,
        notificationViewsVisibility: Int
    ) {
        startNewNotificationAnimation(
            notificationBellView,
            notificationCounterView,
            notificationViewsVisibility == View.VISIBLE
        )
    }

    fun startNewNotificationAnimation(
        notificationBellView: ImageView,
        notificationCounterView: NotificationCounterTextView,
        notificationViewsVisible: Boolean
    ) {
        if (!wasNewMessageAnimationShown && notificationViewsVisible) {
            // Loaded once and reused until cancelAnimation clears it to null.
            if (null == bellAnimation) {
                bellAnimation = AnimationUtils.loadAnimation(
                    notificationBellView.context,
                    R.anim.landazo_core_pendulunm_bell_animation
                )
            }
            // The listener is replaced on every start so its callbacks refer to the views from the
            // latest call.
            bellAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // Detaching the listener stops the stored animation from holding on to these
                    // views after it ends.
                    bellAnimation?.setAnimationListener(null)
                    notificationBellView.clearAnimation()
                    startNotificationCounterAnimation(notificationCounterView)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            notificationBellView.startAnimation(bellAnimation)
        }
    }

    private fun startNotificationCounterAnimation(notificationCounterView: NotificationCounterTextView) {
        // An earlier set still running is cancelled so two sets never drive the same scale
        // properties.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(notificationCounterView, "scaleX", 0.1f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(notificationCounterView, "scaleY", 0.1f, 1.0f)

        animatorSet?.apply {
            playTogether(scaleX, scaleY)
            duration = NOTIFICATION_COUNTER_ANIMATION_DURATION
            interpolator = overshootInterpolator
            addListener(object : AnimatorListenerAdapter() {

                override fun onAnimationEnd(animation: Animator) {
                    wasNewMessageAnimationShown = true
                    clearNotificationCounterAnimation()
                }
            })
            start()
        }
    }

    /**
     * The next start call after this replays the bell and counter stages from the beginning.
     */
    fun cancelAnimation() {
        bellAnimation?.setAnimationListener(null)
        bellAnimation?.cancel()
        bellAnimation = null
        clearNotificationCounterAnimation()
        // The reset must come after the clear: cancelling a running set still fires
        // onAnimationEnd, and that listener sets the flag to true.
        wasNewMessageAnimationShown = false
    }

    /**
     * Cancel runs before removeAllListeners, so a running set still delivers its end callback.
     */
    private fun clearNotificationCounterAnimation() {
        animatorSet?.cancel()
        animatorSet?.removeAllListeners()
        animatorSet = null
    }
}
