/*
 * Shows a group heading in the topics list. bind writes the item, which must be a String, into the
 * row's title view.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder.views

import android.view.View
import android.widget.TextView
import com.lanrezo.online.R
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.topics.TopicsAdapter

class GroupViewHolder(itemView: View) : TopicsAdapter.BindableViewHolder(itemView) {

    override fun bind(item: Any, topicsAdapter: TopicsAdapter) {
        // Any item that is not a String throws ClassCastException here.
        val boundItem = item as String
        itemView.findViewById<TextView>(R.id.title).text = boundItem
    }
}
