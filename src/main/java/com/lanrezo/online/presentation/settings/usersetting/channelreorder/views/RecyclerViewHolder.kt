package com.lanrezo.online.presentation.settings.usersetting.channelreorder.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of the title and footer rows, which are bound through their item view alone.
 */
class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
