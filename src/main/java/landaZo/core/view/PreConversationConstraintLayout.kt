/*
 * Reports when this constraint layout moves into or out of the visible screen area, and reports
 * its laid-out height. A scroll listener is added on attach. On every scroll change it calls
 * getGlobalVisibleRect, stores the result in isShowing and drives a small state machine that sends
 * first-time, became-visible and became-invisible callbacks to the visibility listener. onLayout
 * separately passes the height to the SpotLayoutListener. Both listeners are dropped on detach and
 * must be registered again after reattaching.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import landaZo.common.SpotLayoutListener

internal class PreConversationConstraintLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Set on the first visible scroll check and never reset, so the first-time callback fires at
     * most once per instance, even across detach and reattach.
     */
    private var isFirstTimeLayoutShown = false
    var isShowing = false
        private set
    private var hasPreConversationShown = false
    private var layoutVisibilityListener: PreConversationVisibilityListener? = null
    private val rect = Rect()
    fun onFirstTimeVisibleForUserListener(
        listener: PreConversationVisibilityListener
    ) {
        layoutVisibilityListener = listener
    }

    private var spotLayoutListener: SpotLayoutListener? = null
    fun registerSpotLayoutListener(listener: SpotLayoutListener) {
        spotLayoutListener = listener
    }

    override fun onLayout(
        changed: kotlin.Boolean,
        left: kotlin.Int,
        top: kotlin.Int,
        right: kotlin.Int,
        bottom: kotlin.Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // The height is bottom minus top, e.g. 300 when laid out from 100 to 400.
        spotLayoutListener?.heightDidChange(bottom - top)
    }

    private val onScrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        val isPagerFullViewRect = getGlobalVisibleRect(rect)
        isShowing = isPagerFullViewRect
        // Example: visible, then hidden, then visible gives first-time, became-invisible, then
        // became-visible callbacks. Repeated checks with unchanged visibility match no branch and
        // send nothing.
        when {
            !isFirstTimeLayoutShown && isPagerFullViewRect -> {
                layoutVisibilityListener?.onPreConversationFirstTimeVisible()
                isFirstTimeLayoutShown = isPagerFullViewRect
                hasPreConversationShown = isPagerFullViewRect
            }
            !hasPreConversationShown && isPagerFullViewRect -> {
                layoutVisibilityListener?.onPreConversationBecameVisible()
                hasPreConversationShown = isPagerFullViewRect
            }
            hasPreConversationShown && !isPagerFullViewRect -> {
                layoutVisibilityListener?.onPreConversationBecomeInvisible()
                hasPreConversationShown = isPagerFullViewRect
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(onScrollChangedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        layoutVisibilityListener = null
        spotLayoutListener = null
        viewTreeObserver.removeOnScrollChangedListener(onScrollChangedListener)
    }

    fun isPreConversationShown(): Boolean = hasPreConversationShown
}
