/*
 * Holds one channel row and turns taps and touches on its favourite, remove and drag controls into
 * ReorderListener calls that pass this holder. The setters fill in the title, icon, tint,
 * favourite state and remove-icon visibility. A listener must be set with setListener. Until then
 * the favourite toggle changes only the view's own state, and nothing is reported.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.views

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.databinding.ChannelRowBinding
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.interfaces.ReorderListener

class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var listener: ReorderListener? = null
    private val binding: ChannelRowBinding
    var shortName: String? = null

    init {
        binding = ChannelRowBinding.bind(itemView)
        bindViews()
    }

    private fun bindViews() {
        binding.channelFavourite.setOnClickListener(object : View.OnClickListener {
            // A tap within 500 ms of the last accepted tap is ignored. The timestamp lives in this
            // listener object, so each row holder keeps its own.
            val DEBOUNCE_TIME = 500L
            var mLastClicked: Long = 0
            override fun onClick(view: View) {
                if ((System.currentTimeMillis() - mLastClicked < DEBOUNCE_TIME)) {
                    return
                }
                mLastClicked = System.currentTimeMillis()
                // The selected flag is flipped before the listener is called, so the listener
                // receives the new state.
                binding.channelFavourite.isSelected = !binding.channelFavourite.isSelected
                val reorderListener = listener
                if (reorderListener != null) {
                    reorderListener.onFavouriteSelect(binding.channelFavourite.isSelected, this@ChannelViewHolder)
                }
            }
        })
        binding.removeIcon.setOnClickListener {
            val reorderListener = listener
            if (reorderListener != null) {
                reorderListener.onTopicRemoved(this@ChannelViewHolder)
            }
        }
        // A drag starts on ACTION_DOWN, as soon as the icon is touched, with no long press.
        // Returning false leaves the event unconsumed, so other touch handling still sees it.
        binding.channelDragIcon.setOnTouchListener { v: View?, motionEvent: MotionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                val reorderListener = listener
                if (reorderListener != null) {
                    reorderListener.onDragStart(this@ChannelViewHolder)
                }
            }
            false
        }
    }

    fun setFavourite(favourite: Boolean) {
        binding.channelFavourite.isSelected = favourite
    }

    fun setTitle(title: String?) {
        binding.channelTitle.text = title
    }

    fun setIcon(icon: Drawable?) {
        binding.channelIcon.setImageDrawable(icon)
    }

    fun setColorFilter(colorFilter: Int) {
        binding.channelIcon.setColorFilter(colorFilter)
    }

    fun setRemovable(removable: Boolean) {
        // GONE rather than INVISIBLE, so a hidden icon takes up no space in the row.
        binding.removeIcon.visibility = if ((removable)) View.VISIBLE else View.GONE
    }

    fun setListener(listener: ReorderListener) {
        this.listener = listener
    }
}
