/*
 * Binds one channel item into a JustPicsPreviewView. The constructor casts the item view once, and
 * each bind call pushes three things into that view: the item data, the item's age in
 * milliseconds, and the click listener taken from the callbacks.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks;
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface;
import com.lanrezo.online.presentation.home.pojo.ChannelItemData;
import com.lanrezo.online.presentation.justpics.views.JustPicsPreviewView;

public class JustPicsPreviewHolder extends RecyclerView.ViewHolder implements BindableChannelItem {

    private final JustPicsPreviewView mJTPView;

    public JustPicsPreviewHolder(@NonNull View itemView) {
        super(itemView);
        // Throws ClassCastException unless the item view is a JustPicsPreviewView, which
        // JTPDelegate.createView supplies.
        mJTPView = (JustPicsPreviewView) itemView;
    }

    @Override
    public void bind(@NonNull ChannelItemInterface channelItemInterface, @NonNull ChannelCallbacks channelCallbacks) {
        // The item must be a ChannelItemData or this cast throws.
        ChannelItemData channelItemData = (ChannelItemData) channelItemInterface;

        // Age is now minus the updated time, e.g. content updated 90000 ms ago gives 90000.
        // Created content and its updated date must both be non-null here, or the call chain
        // throws NullPointerException.
        long updatedTime = System.currentTimeMillis() - channelItemData.getCreatedContent().getUpdated().getTime();
        mJTPView.setChannelItemData(channelItemData);
        mJTPView.setUpdated(updatedTime);
        mJTPView.setClickListener(channelCallbacks.getJustPicsClickListener());
    }
}
