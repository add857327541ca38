/*
 * Binds a VideoChannelData item onto the row's VideoChannelItemView and takes the view's click
 * listener from the callbacks.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.video.data.VideoChannelData;
import com.lanrezo.online.presentation.video.view.VideoChannelItemView;

public class VideoViewHolder extends RecyclerView.ViewHolder implements BindableChannelItem
{
    public VideoViewHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    public void bind(ChannelItemInterface item, ChannelCallbacks callbacks)
    {
        // Both casts throw if the item is not VideoChannelData or the row view is not a
        // VideoChannelItemView.
        VideoChannelData itemData = (VideoChannelData) item;
        VideoChannelItemView itemView = (VideoChannelItemView) this.itemView;
        // The view is invalidated before the new data is set.
        itemView.invalidate();
        itemView.setVideoChannelData(itemData);
        // callbacks must be non-null here, since this call is made on it without a check.
        itemView.setClickListener(callbacks.getVideoClickListener());
    }
}
