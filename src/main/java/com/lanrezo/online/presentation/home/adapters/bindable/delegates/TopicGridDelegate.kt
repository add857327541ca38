/*
 * Supplies topic grid rows: createView constructs a TopicGridView in code from the parent's
 * context, with no XML inflation, and createViewHolder wraps a view in a TopicGridViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.TopicGridViewHolder
import com.lanrezo.online.presentation.home.views.topicgrid.TopicGridView

class TopicGridDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return TopicGridViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return TopicGridView(parent.context)
    }
}
