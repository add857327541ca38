/*
 * Binds a TopicGridData item onto the TopicGridView that is the row's root. The passed callbacks
 * are ignored.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.views.topicgrid.TopicGridView;
import com.lanrezo.online.presentation.home.views.topicgrid.data.TopicGridData;

public class TopicGridViewHolder extends RecyclerView.ViewHolder implements BindableChannelItem
{

    private final TopicGridView mTopicGridView;

    /**
     * itemView must be a TopicGridView, otherwise the cast throws ClassCastException.
     */
    public TopicGridViewHolder(View itemView)
    {
        super(itemView);
        mTopicGridView = (TopicGridView) itemView;
    }

    @Override
    public void bind(ChannelItemInterface item, ChannelCallbacks callbacks)
    {
        // The item must be a TopicGridData; any other type makes this cast throw.
        TopicGridData topicGridData = (TopicGridData) item;
        mTopicGridView.setData(topicGridData);
    }
}
