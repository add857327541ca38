/*
 * Supplies the originals row: createView returns a ComposeView from the parent's context with no
 * content set here, and createViewHolder wraps a view in ShortsViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ShortsViewHolder

class VideoOriginalsDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return ShortsViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        return ComposeView(parent.context)
    }
}
