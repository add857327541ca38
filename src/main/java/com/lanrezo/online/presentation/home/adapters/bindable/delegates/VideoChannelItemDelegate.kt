/*
 * Supplies video channel rows: createView inflates view_video_channel against the parent without
 * attaching it, and createViewHolder wraps a view in VideoViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.VideoViewHolder

/**
 * minWidth overrides the base class property through a constructor argument that defaults to 0.
 */
class VideoChannelItemDelegate(override val minWidth: Int = 0) : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return VideoViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.view_video_channel, parent, false)
    }
}
