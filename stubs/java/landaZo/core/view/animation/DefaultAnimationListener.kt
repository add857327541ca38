// Stand-in for the landaZo SDK: an animation listener whose callbacks do nothing until overridden.
package landaZo.core.view.animation

import android.view.animation.Animation

open class DefaultAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) = Unit
    override fun onAnimationEnd(animation: Animation) = Unit
    override fun onAnimationRepeat(animation: Animation) = Unit
}
