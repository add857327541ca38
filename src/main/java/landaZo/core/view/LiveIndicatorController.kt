/*
 * Drives a live indicator layout from lifecycle callbacks and a stream of indicator types.
 * setViewState chooses the typing, new-comments or combined views, and it slides the layout in
 * when the layout is hidden and a count is positive. Showing happens in two phases: animateShow
 * makes the view visible and starts the enter animation, and only the end of that animation marks
 * the state SHOW and reapplies the latest type. A swipe off screen hides the layout and blocks
 * further updates until resetLayout. Clicks on the comment types run an exit animation or a
 * downgrade to typing before the caller's callback.
 */
package landaZo.core.view

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import landaZo.core.R
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.utils.FormatHelper
import landaZo.core.utils.gone
import landaZo.core.view.animation.DefaultAnimationListener
import landaZo.core.view.typingview.OWLiveIndicatorType
import landaZo.core.view.typingview.TypeViewState
import landaZo.core.view.typingview.TypingLayoutSwipeListener

internal class LiveIndicatorController(
    private val lifecycle: Lifecycle,
    private val liveIndicatorLayout: LiveIndicatorLayout,
    formatter: FormatHelper,
    onViewClicked: () -> Unit
) : DefaultLifecycleObserver {
    
    /**
     * Assigning a value reapplies the stored indicator type, so turning isBlitzEnabled on shows
     * whatever type setViewState last accepted.
     */
    var availability: RealTimeAvailability = RealTimeAvailability(false, false)
        set(value) {
            field = value
            setViewState(liveIndicatorType)
        }

    private val animEnter: Animation
    private val animExit: Animation
    /**
     * Stays HIDE until an enter animation finishes, and it gates both showing and hiding.
     */
    private var typeViewState = TypeViewState.HIDE
    private var liveIndicatorType: OWLiveIndicatorType = OWLiveIndicatorType.None

    private val swipeListener = object : TypingLayoutSwipeListener {
        override fun onViewStartDrag() {
        }

        override fun onViewResetPosition() {
        }

        // Hides the layout first, then sets the flag that makes setViewState ignore updates until
        // resetLayout.
        override fun onViewOffScreen() {
            hideLayout()
            isViewRemovedByUser = true
        }

        // After a NewComments click, touch stays off until setViewState or onResume turns it back
        // on.
        override fun onViewClicked() {
            if (liveIndicatorType is OWLiveIndicatorType.NewComments
                || liveIndicatorType is OWLiveIndicatorType.All
            ) {

                disableTouch()
                animateClick {
                    onViewClicked.invoke()
                }
            }
        }
    }

    init {
        lifecycle.addObserver(this)
        liveIndicatorLayout.setViews(formatter)
        with(liveIndicatorLayout.context) {
            animEnter = AnimationUtils.loadAnimation(this, R.anim.landazo_core_slide_in_up)
            animExit = AnimationUtils.loadAnimation(this, R.anim.landazo_core_slide_out_down)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        enableTouch()
        liveIndicatorLayout.addSwipeListener(swipeListener)
        // Restarts the typing animation that onPause cancelled, but only if the layout had fully
        // shown.
        if (typeViewState == TypeViewState.SHOW) {
            liveIndicatorLayout.startTypingAnimation(liveIndicatorType)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Touch is disabled and listeners are removed, so no swipe or click acts while paused.
        disableTouch()
        cancelAnimations()
        liveIndicatorLayout.removeListeners()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifecycle.removeObserver(this)
        hideLayout()
    }

    private var isViewRemovedByUser = false

    fun setViewState(liveIndicatorType: OWLiveIndicatorType) {
        // Returns without storing the type, so a dismissed or disabled indicator keeps its
        // previous type.
        if (isViewRemovedByUser || !availability.isBlitzEnabled) return

        this.liveIndicatorType = liveIndicatorType

        // A zero count leaves the layout as it is, and only None hides it. For example, Typing(3)
        // while hidden starts the slide-in, and Typing(0) while shown keeps the layout visible.
        when (liveIndicatorType) {
            is OWLiveIndicatorType.None -> hideLayout()
            is OWLiveIndicatorType.Typing -> showTypingViews(count = liveIndicatorType.count)
            is OWLiveIndicatorType.NewComments -> showBlitzViews(count = liveIndicatorType.count)
            is OWLiveIndicatorType.All -> showAllViews(
                typingCount = liveIndicatorType.typingCount,
                newCommentsCount = liveIndicatorType.newCommentsCount
            )
        }

        enableTouch()
    }

    /**
     * Clears the swipe dismissal so the next setViewState can show the indicator again.
     */
    fun resetLayout() {
        isViewRemovedByUser = false
        hideLayout()
    }

    private fun showLayout() {
        if (canShowAnimation()) {
            animateShow()
        }
    }

    private fun hideLayout() {
        // During the slide-in the state is still HIDE, so a None received then takes effect only
        // when showLayoutImpl reapplies it.
        if (typeViewState == TypeViewState.HIDE) return

        hideLayoutImpl()
    }

    private fun showBlitzViews(count: Int) {
        cancelTypingAnimations()
        if (count > 0) {
            showLayout()
        }
        liveIndicatorLayout.showBlitz(count)
    }

    private fun showTypingViews(count: Int) {
        if (count > 0) {
            showLayout()
        }
        liveIndicatorLayout.showTyping(count)
    }

    private fun showAllViews(typingCount: Int, newCommentsCount: Int) {
        if (typingCount > 0 || newCommentsCount > 0) {
            showLayout()
        }
        liveIndicatorLayout.showAll(typingCount, newCommentsCount)
    }

    private fun disableTouch() {
        liveIndicatorLayout.setTouch(false)
    }

    private fun enableTouch() {
        liveIndicatorLayout.setTouch(true)
    }

    /**
     * Showing is refused while the layout is already shown or while the user is dragging it.
     */
    private fun canShowAnimation(): Boolean = typeViewState == TypeViewState.HIDE && !liveIndicatorLayout.isBeingDragged

    private fun animateShow() {
        liveIndicatorLayout.clearAnimation()
        liveIndicatorLayout.visibility = View.VISIBLE
        animExit.cancel()
        animEnter.apply {
            setAnimationListener(object : DefaultAnimationListener() {
                override fun onAnimationEnd(animation: Animation) {
                    showLayoutImpl()
                }
            })
            liveIndicatorLayout.startAnimation(this)
        }
    }

    private fun animateClick(onClickFinished: () -> Unit) {
        liveIndicatorLayout.clearAnimation()
        // Copied to a local val so that the smart cast to All below can read typingCount, because
        // the property is a var.
        val triggeringType = liveIndicatorType
        when (triggeringType) {
            is OWLiveIndicatorType.NewComments -> {
                animExit.apply {
                    setAnimationListener(object : DefaultAnimationListener() {
                        override fun onAnimationEnd(animation: Animation) {
                            typeViewState = TypeViewState.HIDE
                            liveIndicatorLayout.gone()
                            onClickFinished()
                        }
                    })
                    liveIndicatorLayout.startAnimation(this)
                }
            }

            is OWLiveIndicatorType.All -> {
                // Downgrades to typing only and drops the new-comments count while the layout
                // stays shown. This also turns touch back on.
                setViewState(OWLiveIndicatorType.Typing(triggeringType.typingCount))
                onClickFinished()
            }

            else -> {
                onClickFinished()
            }
        }
    }

    private fun cancelAnimations() {
        animEnter.cancel()
        animExit.cancel()
        liveIndicatorLayout.cancelAllAnimations(liveIndicatorType)
    }

    private fun cancelTypingAnimations() {
        liveIndicatorLayout.cancelTypingAnimations(liveIndicatorType)
    }

    private fun showLayoutImpl() {
        typeViewState = TypeViewState.SHOW
        liveIndicatorLayout.startTypingAnimation(liveIndicatorType)
        // Reapplying picks up any type that arrived during the slide-in. showLayout then does
        // nothing, because the state is now SHOW.
        setViewState(liveIndicatorType)
    }

    /**
     * Every hide that passes the SHOW check ends here, whether it comes from a swipe, None,
     * resetLayout or onDestroy.
     */
    private fun hideLayoutImpl() {
        typeViewState = TypeViewState.HIDE
        cancelAnimations()
        liveIndicatorLayout.gone()
    }

}
