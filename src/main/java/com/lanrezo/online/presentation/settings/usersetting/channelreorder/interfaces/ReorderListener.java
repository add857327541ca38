package com.lanrezo.online.presentation.settings.usersetting.channelreorder.interfaces;

import com.lanrezo.online.presentation.settings.usersetting.channelreorder.views.ChannelViewHolder;

/**
 * Callbacks raised by a channel row during reordering. Every method receives the ChannelViewHolder
 * of the row the user acted on.
 */
public interface ReorderListener {
    /**
     * A dragged row has become "active" and is currently being dragged by the user.
     * @param viewHolder the ChannelViewHolder instance
     */
    void onDragStart(ChannelViewHolder viewHolder);

    /**
     * Indicate that the user has attempted to remove a channel.
     *
     * @param viewHolder the ChannelViewHolder instance
     */
    void onTopicRemoved(ChannelViewHolder viewHolder);

    /**
     * Mark or unmark a channel as the user's favourite.
     * @param isSet true to set favourite, false to unset.
     * @param viewHolder the ChannelViewHolder instance
     */
    void onFavouriteSelect(boolean isSet, ChannelViewHolder viewHolder);
}
