package com.lanrezo.online.presentation.home.adapters.bindable.viewholder

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface

/**
 * itemView must be a ComposeView, because bind casts it before setting content.
 */
class ComposeViewHolder(
    view: View,
    visibility: (ChannelItemInterface?, isVisible: Boolean) -> Unit = { _, _ -> },
    val content: @Composable (ChannelItemInterface) -> Unit
) : RecyclerView.ViewHolder(view), BindableChannelItem {

    private var isVisible: Boolean = false
    private var data: ChannelItemInterface? = null

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        // Kept so that visibility callbacks report the item currently bound. Before the first bind
        // they report null.
        this.data = channelItemInterface
        (itemView as ComposeView).setContent { content(channelItemInterface) }
    }

    private val visibilityListener = object : ViewTreeObserver.OnPreDrawListener {

        // Reused on every pre-draw so that the visibility check does not allocate on each frame.
        val rect = Rect()

        override fun onPreDraw(): Boolean {
            // Visible means attached, measured with non-zero height, and some on-screen part with
            // non-zero area. getGlobalVisibleRect returns false when the view is fully clipped.
            val currentVisibility = itemView.isAttachedToWindow &&
                    itemView.measuredHeight > 0 &&
                    itemView.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0
            // If the item's visibility changes notify our listener
            // to make sure we only notify on change we keep track of the previous value here
            if (currentVisibility != isVisible) {
                isVisible = currentVisibility
                visibility(data, isVisible)
            }
            // Notify preDraw method that we don't want to skip this frame
            return true
        }
    }

    init {
        // Registered while attached to a window, so it keeps firing for whichever item is bound later.
        if (itemView.isAttachedToWindow) itemView.viewTreeObserver.addOnPreDrawListener(visibilityListener)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.viewTreeObserver.addOnPreDrawListener(visibilityListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.viewTreeObserver.removeOnPreDrawListener(visibilityListener)
                // The listener no longer runs once detached, so the hidden state is reported here.
                if (isVisible) {
                    isVisible = false
                    visibility(data, false)
                }
            }
        })
    }
}
