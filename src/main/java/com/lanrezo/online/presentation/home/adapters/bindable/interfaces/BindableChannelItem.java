package com.lanrezo.online.presentation.home.adapters.bindable.interfaces;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface BindableChannelItem
{
    void bind(
            @NonNull ChannelItemInterface item,
            @Nullable ChannelCallbacks callbacks);
}
