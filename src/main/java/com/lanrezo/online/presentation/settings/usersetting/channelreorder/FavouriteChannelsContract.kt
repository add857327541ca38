/*
 * Declares the favourite-channels view contract: it receives menu rows grouped under integer keys,
 * each list possibly null, and triggers favourites-edit tracking.
 */
package com.lanrezo.online.presentation.settings.usersetting.channelreorder

import com.lanrezo.online.presentation.interfaces.IView
import com.lanrezo.online.presentation.settings.usersetting.channelreorder.model.MenuRow
import java.util.ArrayList
import java.util.HashMap

class FavouriteChannelsContract {
    interface FavouriteChannelsView : IView {
        fun setChannels(channelHashMap: HashMap<Int, ArrayList<MenuRow>?>)
        fun trackEditFavourites()
    }
}
