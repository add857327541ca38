/*
 * Shows a swipeable live-activity card whose inflated root flips between three children: users
 * typing, new comments, and both together. The show methods write labels formatted through
 * FormatHelper, so setViews must come first, then switch the displayed child and start or stop the
 * matching typing animation. Touches go first to a GestureDetector for taps and flings, and
 * otherwise drag the card by moving its x. On release the card slides off screen if its centre
 * lies in an outer third of the screen, or else springs back to where the drag began. The
 * TypingLayoutSwipeListener is told of each step.
 */
package landaZo.core.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.ViewFlipper
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreItemLiveIndicatorBinding
import landaZo.core.utils.FormatHelper
import landaZo.core.view.typingview.AnimationCycle
import landaZo.core.view.typingview.OWLiveIndicatorType
import landaZo.core.view.typingview.TypingLayoutSwipeListener

internal class LiveIndicatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    companion object {
        /**
         * View.X's property name serves only as the key of the off-screen PropertyValuesHolder and
         * for reading the animated value back; the ValueAnimator never sets x itself.
         */
        private val PROPERTY_NAME: String = View.X.name
        /**
         * Indices into the inflated root's children, compared with its displayedChild; they must
         * follow the layout's child order.
         */
        const val CHILD_TYPING = 0
        const val CHILD_NEW_COMMENTS = 1
        const val CHILD_ALL = 2
        /**
         * Used after a plain release; a fling uses the shorter 150 ms.
         */
        private const val DEFAULT_OFF_SCREEN_ANIMATION_DURATION = 600L
        private const val DEFAULT_OFF_SCREEN_FLING_ANIMATION_DURATION = 150L
        /**
         * Blends 15% of landazo_core_g1 into the given colour (0 would keep it unchanged, 1 would
         * give pure g1).
         */
        private const val BACKGROUND_COLOR_ALPHA_FACTOR = 0.15f
    }

    /**
     * Read once at construction; the border checks and calculateTransition measure against this
     * width.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels
    private lateinit var formatter: FormatHelper

    private var _binding: LandazoCoreItemLiveIndicatorBinding? = null
    private val binding
        get() = _binding!!

    private var typingLayoutActionListener: TypingLayoutSwipeListener? = null

    private var activePointerId = 0
    private var velocityTracker: VelocityTracker? = null

    /**
     * The touch x here is in this view's own coordinates. initialCardPositionX is where both the
     * reset and the off-screen animations leave the card.
     */
    private var initialTouchX = 0f
    private var initialCardPositionX = 0f

    /**
     * ANIMATION_IN_PROGRESS only while the reset animation runs, which blocks a new drag from
     * starting.
     */
    private var animationCycle: AnimationCycle = AnimationCycle.NO_ANIMATION
    /**
     * True from drag start until the off-screen or reset animation ends.
     */
    internal var isBeingDragged = false
    private var currentCardAnimator: ObjectAnimator? = null
    private var offScreenAnimator: ValueAnimator? = null

    private val gestureListener =
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // A fling counts only toward a side the card has already crossed: leftward with
                // its centre in the left third of the screen, or rightward with it in the right
                // third.
                when {
                    e1 != null && e1.x > e2.x && cardBeyondLeftBorder() -> animateOffScreenLeft(
                        DEFAULT_OFF_SCREEN_FLING_ANIMATION_DURATION
                    )
                    e1 != null && e1.x < e2.x && cardBeyondRightBorder() -> animateOffScreenRight(
                        DEFAULT_OFF_SCREEN_FLING_ANIMATION_DURATION
                    )
                    else -> return false
                }
                return true
            }

            // Fires only for a tap not followed by a second tap, since the detector also tracks
            // double taps.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                typingLayoutActionListener?.onViewClicked()
                return super.onSingleTapConfirmed(e)
            }
        }
    private val gestureDetector: GestureDetector = GestureDetector(
        context,
        gestureListener,
        null,
        true
    )
    private var isTouchEnabled = true

    /**
     * The inflated root is a view animator attached inside this view; its slide animations play
     * whenever the show methods change its displayedChild.
     */
    init {
        _binding = LandazoCoreItemLiveIndicatorBinding.inflate(LayoutInflater.from(context), this, true)
        binding.root.apply {
            setInAnimation(context, R.anim.landazo_core_slide_in_up)
            setOutAnimation(context, R.anim.landazo_core_slide_out_down)
        }
    }

    /**
     * While setTouch(false) is in effect, no touch is consumed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isTouchEnabled) return false
        // A handled event, such as a fling that animates, skips the drag handling below, so
        // checkViewPosition does not also run for it.
        if (gestureDetector.onTouchEvent(event)) {
            return true
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Reuses the tracker if present, else obtains one; cancelAllAnimations recycles it
                // and sets it to null.
                velocityTracker?.clear() ?: run { velocityTracker = VelocityTracker.obtain() }

                // The down is consumed either way, but a new drag is recorded only when no reset
                // animation runs and no drag is under way.
                if (animationCycle == AnimationCycle.NO_ANIMATION &&
                    !isBeingDragged
                ) {
                    isBeingDragged = true
                    typingLayoutActionListener?.onViewStartDrag()

                    currentCardAnimator?.cancel()
                    initialCardPositionX = x
                    initialTouchX = event.getX(event.actionIndex)
                    activePointerId = event.getPointerId(0)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)

                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)
                velocityTracker?.computeCurrentVelocity(pointerId, 40F)

                val activePointerIndex = event.findPointerIndex(activePointerId)

                if (activePointerIndex != -1) {
                    val moveX: Float = event.getX(activePointerIndex)
                    // Event x is relative to this view, which moves with x, so dX is the finger's
                    // shift since the card last moved, and the tracked x velocity is added on top.
                    // Example: initialTouchX 200, moveX 230 and zero velocity move the card 30 px
                    // right.
                    val dX = moveX - initialTouchX

                    velocityTracker?.let { tracker ->
                        val sign = tracker.getXVelocity(pointerId)
                        val swipeDist = (sign + dX)
                        x = x + swipeDist
                    }
                }
            }
            // Setting -1 makes findPointerIndex return -1, so later moves leave the card alone
            // until a new drag starts. checkViewPosition then slides the card off or springs it
            // back.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                activePointerId = -1
                checkViewPosition()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerIndex = event.actionIndex
                val pointerId = event.getPointerId(pointerIndex)

                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    val newPointerIndex = if (pointerIndex == 0) 1 else 0
                    // Rebasing on the remaining finger keeps the next move from jumping by the gap
                    // between the two fingers.
                    initialTouchX = event.getX(newPointerIndex)
                    activePointerId = event.getPointerId(newPointerIndex)
                }
            }
            else -> return super.onTouchEvent(event)
        }
        return true
    }

    override fun setBackgroundColor(
        @ColorInt colorRes: Int
    ) {
        // The mix tints the existing background drawable rather than replacing it, so only its
        // colour changes.
        val colorMix = ColorUtils.blendARGB(
            colorRes,
            ContextCompat.getColor(context, R.color.landazo_core_g1),
            BACKGROUND_COLOR_ALPHA_FACTOR
        )
        val drawable = DrawableCompat.wrap(background)
        DrawableCompat.setTint(drawable, colorMix)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With None, cancelTypingAnimations does nothing, so only the view animation, the
        // animators' listeners and the tracker are released.
        cancelAllAnimations(
            liveIndicatorType = OWLiveIndicatorType.None
        )
    }

    fun addSwipeListener(listener: TypingLayoutSwipeListener) {
        typingLayoutActionListener = listener
    }

    fun setTouch(isEnable: Boolean) {
        isTouchEnabled = isEnable
    }

    fun removeListeners() {
        typingLayoutActionListener = null
    }

    /**
     * Must run before any show method, because formatter is lateinit and they all format through
     * it.
     */
    fun setViews(formatter: FormatHelper) {
        this.formatter = formatter
    }

    /**
     * Labels refresh on every call. The child switch and animation swap happen only when another
     * child was showing.
     */
    fun showTyping(count: Int) {
        val typingLabel = formatTyping(count)
        setTypingLabel(
            text = typingLabel,
            liveIndicatorType = OWLiveIndicatorType.Typing(count)
        )
        if (binding.root.displayedChild == CHILD_TYPING) return
        binding.root.apply {
            displayedChild = CHILD_TYPING
            binding.landazoCoreItemAll.landazoCoreTextTypingView.clearAnimation()
            binding.landazoCoreItemTyping.landazoCoreTextTypingView.startAnimation()
        }
    }

    fun showBlitz(count: Int) {
        val blitzLabel = formatNewComments(count)
        setNewCommentsLabel(
            text = blitzLabel,
            liveIndicatorType = OWLiveIndicatorType.NewComments(count)
        )
        if (binding.root.displayedChild == CHILD_NEW_COMMENTS) return
        binding.root.apply {
            displayedChild = CHILD_NEW_COMMENTS
            binding.landazoCoreItemTyping.landazoCoreTextTypingView.cancelAnimation()
            binding.landazoCoreItemAll.landazoCoreTextTypingView.cancelAnimation()
        }
    }

    /**
     * Both setters get the same All type, so each writes into the combined child.
     */
    fun showAll(
        typingCount: Int,
        newCommentsCount: Int
    ) {
        val typingLabel = formatter.roundedMetricPrefixFormat(typingCount)
        setTypingLabel(
            text = typingLabel,
            liveIndicatorType = OWLiveIndicatorType.All(
                typingCount,
                newCommentsCount
            )
        )
        val blitzLabel = formatNewComments(newCommentsCount)
        setNewCommentsLabel(
            text = blitzLabel,
            liveIndicatorType = OWLiveIndicatorType.All(
                typingCount,
                newCommentsCount
            )
        )
        if (binding.root.displayedChild == CHILD_ALL) return
        binding.root.apply {
            displayedChild = CHILD_ALL
            binding.landazoCoreItemTyping.landazoCoreTextTypingView.clearAnimation()
            binding.landazoCoreItemAll.landazoCoreTextTypingView.startAnimation()
        }
    }

    fun startTypingAnimation(liveIndicatorType: OWLiveIndicatorType) {
        when (liveIndicatorType) {
            is OWLiveIndicatorType.Typing -> binding.landazoCoreItemTyping.landazoCoreTextTypingView.startAnimation()
            is OWLiveIndicatorType.All -> binding.landazoCoreItemAll.landazoCoreTextTypingView.startAnimation()
            else -> return
        }
    }

    /**
     * Stops the matching child's typing view and clears any view animation on its count label;
     * other types are ignored.
     */
    internal fun cancelTypingAnimations(liveIndicatorType: OWLiveIndicatorType) {
        when (liveIndicatorType) {
            is OWLiveIndicatorType.Typing -> {
                binding.landazoCoreItemTyping.landazoCoreTextTypingView.cancelAnimation()
                binding.landazoCoreItemTyping.landazoCoreTextTypingCount.clearAnimation()
            }
            is OWLiveIndicatorType.All -> {
                binding.landazoCoreItemAll.landazoCoreTextTypingView.cancelAnimation()
                binding.landazoCoreItemAll.landazoCoreTextTypingCount.clearAnimation()
            }
            else -> return
        }
    }

    /**
     * Listeners are removed before the animators are dropped, so their end callbacks no longer
     * reset the card or notify the listener. The next ACTION_DOWN obtains a fresh tracker.
     */
    internal fun cancelAllAnimations(liveIndicatorType: OWLiveIndicatorType) {
        clearAnimation()
        cancelTypingAnimations(liveIndicatorType)
        currentCardAnimator?.removeAllListeners()
        currentCardAnimator = null
        velocityTracker?.recycle()
        velocityTracker = null
        offScreenAnimator?.removeAllListeners()
        offScreenAnimator = null
    }

    // region OFF SCREEN
    private fun animateOffScreenLeft(animationDuration: Long) {
        val getOutOfFrame = PropertyValuesHolder.ofFloat(
            PROPERTY_NAME,
            x,
            x - calculateTransition()
        )
        animateViewOffScreen(animationDuration, getOutOfFrame)
    }

    private fun animateOffScreenRight(animationDuration: Long) {
        val getOutOfFrame = PropertyValuesHolder.ofFloat(
            PROPERTY_NAME,
            x,
            x + calculateTransition()
        )
        animateViewOffScreen(animationDuration, getOutOfFrame)
    }

    private fun animateViewOffScreen(
        animationDuration: Long,
        pvhX: PropertyValuesHolder
    ) {
        // The update listener turns each animated x into translationX relative to
        // initialCardPositionX.
        offScreenAnimator = ValueAnimator().apply {
            setValues(pvhX)
            duration = animationDuration
            addUpdateListener { animation ->
                translationX = (animation.getAnimatedValue(PROPERTY_NAME) as Float) - initialCardPositionX
            }
            addListener(
                object : AnimatorListenerAdapter() {
                    // Once the card is gone, x returns to where the drag began and isBeingDragged
                    // clears, so a new drag can start.
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        isBeingDragged = false
                        offScreenAnimator?.removeAllListeners()
                        offScreenAnimator = null
                        x = initialCardPositionX
                        typingLayoutActionListener?.onViewOffScreen()
                    }
                }
            )
            start()
        }
    }

    /**
     * Example with screenWidth 1080 and width 600: the centre x + 300 must fall below 360, so x <
     * 60; width / 2 is integer division.
     */
    private fun cardBeyondLeftBorder(): Boolean = x + (width / 2) < screenWidth / 3f

    /**
     * With the same numbers the centre must pass 720, so x > 420.
     */
    private fun cardBeyondRightBorder(): Boolean = x + (width / 2) > screenWidth - screenWidth / 3f

    /**
     * Example: screenWidth 1080, width 600 and x 100 give 100 + 600 + 840 = 1540, so a left slide
     * ends at -1440, past the left edge.
     */
    private fun calculateTransition(): Float = x + width + (screenWidth + width) / 2
    // endregion

    // region RESET VIEW
    private fun checkViewPosition() {
        // A centre in either outer third slides off over 600 ms; anywhere in the middle springs
        // back.
        when {
            cardBeyondLeftBorder() -> animateOffScreenLeft(
                DEFAULT_OFF_SCREEN_ANIMATION_DURATION
            )
            cardBeyondRightBorder() -> animateOffScreenRight(
                DEFAULT_OFF_SCREEN_ANIMATION_DURATION
            )
            else -> resetViewPosition()
        }
    }

    private fun resetViewPosition() {
        // Rotation also returns to 0, and the 200 ms run keeps animationCycle at
        // ANIMATION_IN_PROGRESS.
        currentCardAnimator = ObjectAnimator.ofPropertyValuesHolder(
            this, PropertyValuesHolder.ofFloat(
                View.X,
                initialCardPositionX
            ),
            PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
        )
            .apply {
                duration = 200
                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(
                            animation: Animator,
                            isReverse: Boolean
                        ) {
                            super.onAnimationStart(animation, isReverse)
                            animationCycle = AnimationCycle.ANIMATION_IN_PROGRESS
                        }

                        // The flags clear before the listener is told, so a drag can begin as soon
                        // as onViewResetPosition runs.
                        override fun onAnimationEnd(animation: Animator) {
                            isBeingDragged = false
                            currentCardAnimator?.removeAllListeners()
                            animationCycle = AnimationCycle.NO_ANIMATION
                            typingLayoutActionListener?.onViewResetPosition()
                            super.onAnimationEnd(animation)
                        }
                    }
                )
                start()
            }
    }
// endregion

    private fun setTypingLabel(
        text: String,
        liveIndicatorType: OWLiveIndicatorType
    ) {
        // The combined card shows only the rounded, prefixed count. NewComments
        // and None set nothing.
        when (liveIndicatorType) {
            is OWLiveIndicatorType.Typing -> binding.landazoCoreItemTyping.landazoCoreTextTypingCount.text =
                text
            is OWLiveIndicatorType.All -> binding.landazoCoreItemAll.landazoCoreTextTypingCount.text =
                text
            else -> return
        }
    }

    private fun setNewCommentsLabel(
        text: String,
        liveIndicatorType: OWLiveIndicatorType
    ) {
        when (liveIndicatorType) {
            is OWLiveIndicatorType.NewComments -> binding.landazoCoreItemNewComments.landazoCoreTextBlitz.text = text
            is OWLiveIndicatorType.All -> binding.landazoCoreItemAll.landazoCoreTextBlitz.text = text
            else -> return
        }
    }

    /**
     * The plural form follows the exact count, while the shown number is FormatHelper's rounded
     * one.
     */
    private fun formatNewComments(messageCount: Int): String =
        resources.getQuantityString(
            R.plurals.landazo_core_blitz_message_number,
            messageCount,
            formatter.roundedMetricPrefixFormat(messageCount)
        )

    private fun formatTyping(userCount: Int): String =
        resources.getString(
            R.string.landazo_core_typing_now,
            formatter.roundedMetricPrefixFormat(userCount)
        )
}
