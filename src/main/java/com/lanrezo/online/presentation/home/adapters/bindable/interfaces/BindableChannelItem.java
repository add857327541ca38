/*
 * Binds one channel list item and its shared callbacks onto a row.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.interfaces;

import androidx.annotation.NonNull;

public interface BindableChannelItem
{
    void bind(
            @NonNull ChannelItemInterface item,
            @NonNull ChannelCallbacks callbacks);
}
