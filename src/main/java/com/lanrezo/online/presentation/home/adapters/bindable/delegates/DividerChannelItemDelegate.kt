/*
 * Supplies the divider row for the channel list. createView inflates item_channel_divider against
 * the parent without attaching it, and createViewHolder wraps that view in a DividerViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.DividerViewHolder

/**
 * Section divider row: the headline and rule of item_channel_divider, bound by DividerViewHolder.
 */
class DividerChannelItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return DividerViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        // Passing the parent lets the layout's own layout parameters apply, while attachToRoot
        // false leaves adding the row to the RecyclerView.
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_divider, parent, false)
    }
}
