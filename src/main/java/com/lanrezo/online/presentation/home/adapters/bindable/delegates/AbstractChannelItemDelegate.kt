/*
 * Base for channel item delegates: a subclass builds a view in createView and wraps that view in
 * createViewHolder, and the other members are layout hints that subclasses may override.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.pojo.ChannelItemData.ChannelItemLayout

abstract class AbstractChannelItemDelegate {
    abstract fun createViewHolder(view: View): RecyclerView.ViewHolder
    abstract fun createView(parent: ViewGroup): View

    open val minWidth: Int
        get() = 0

    /**
     * Not open, so every delegate answers true for any layout.
     */
    fun isDoubleTapSupported(channelItemLayout: ChannelItemLayout): Boolean {
        return true
    }

    open fun areGesturesSupported(channelItemLayout: ChannelItemLayout): Boolean {
        return false
    }

    open fun hasTopDivider(layout: ChannelItemLayout): Boolean {
        return false
    }
}
