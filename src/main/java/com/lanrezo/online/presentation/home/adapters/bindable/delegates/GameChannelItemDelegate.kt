/*
 * Supplies the game row for the channel list. createView builds a GameChannelItemView in code from
 * the parent's context, with no layout inflated, and createViewHolder wraps it in a
 * GameViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.games.GameChannelItemView
import com.lanrezo.online.presentation.games.GameViewHolder

/**
 * Game row: a GameChannelItemView built from the parent's context, which GameViewHolder binds.
 */
class GameChannelItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return GameViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return GameChannelItemView(parent.context)
    }
}
