/*
 * Supplies the trending video row: createView inflates view_item_channel_trending_video with
 * attachToRoot false, so the parent's layout params apply but attaching is left to the caller;
 * createViewHolder wraps a view in TrendingVideoViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.TrendingVideoViewHolder

class TrendingVideoItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return TrendingVideoViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.view_item_channel_trending_video, parent, false)
    }
}
