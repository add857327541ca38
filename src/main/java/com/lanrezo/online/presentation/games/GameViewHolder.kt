/*
 * Binds a game item into its tile view and wires the tap handler. On open it fires an
 * onGameTapToPlay tracking event with the game title, then starts the activity matching the game's
 * provider, passing the channel and the full GameData.
 */
package com.lanrezo.online.presentation.games

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import co.uk.almelia.android.framework.tracking.TrackEvent
import com.lanrezo.online.presentation.games.arkadium.ArkadiumGameActivity
import com.lanrezo.online.presentation.games.frvr.FrvrGameActivity
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.BindableChannelItem
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelCallbacks
import com.lanrezo.online.presentation.home.adapters.bindable.interfaces.ChannelItemInterface
import com.lanrezo.online.repository.api.dto.GameProvider

class GameViewHolder(view: View) : RecyclerView.ViewHolder(view),
    BindableChannelItem {

    override fun bind(channelItemInterface: ChannelItemInterface, channelCallbacks: ChannelCallbacks) {
        // Both casts throw ClassCastException if the adapter pairs this holder with another item
        // type or view class.
        val data = channelItemInterface as GameData
        val gameView = itemView as GameChannelItemView
        gameView.setGameChannelData(data)

        // The listener is set on every bind and acts on the GameData the view passes to
        // onGameOpen, not on the data captured here.
        gameView.setClickListener(object : GameClickListener {
            override fun onGameOpen(gameData: GameData) {
                TrackEvent.create("onGameTapToPlay")
                    .local("game", gameData.title)
                    .build()
                    .fire(gameView.context)
                when(gameData.provider) {
                    GameProvider.frvr ->
                        gameView.context.startActivity(
                            FrvrGameActivity.newIntent(itemView.context, gameData.channel, gameData)
                        )
                    GameProvider.arkadium ->
                        gameView.context.startActivity(
                            ArkadiumGameActivity.newIntent(itemView.context, gameData.channel, gameData)
                        )
                }
            }
        })
    }
}
