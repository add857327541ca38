package com.lanrezo.online.api.pojo.channel;

import com.lanrezo.online.modules.home.adapters.data.model.ChannelItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PuffGroup {

    /**
     * Read from the JSON key "items". getItems returns null, not an empty list, when the key is
     * absent.
     */
    @SerializedName("items")
    private List<ChannelItem> mItems;

    /**
     *
     * Get puff items
     *
     * @return
     * The puff items inside the puff
     */
    public List<ChannelItem> getItems(){
        return mItems;
    }
}
