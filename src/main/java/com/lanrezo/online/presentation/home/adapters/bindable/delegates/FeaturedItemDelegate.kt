/*
 * Supplies views for featured rows: a bare ComposeView built in the parent's context, wrapped in a
 * FeaturedViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.FeaturedViewHolder

class FeaturedItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return FeaturedViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        // The parent is used only for its context; the view is not attached to it, and no layout
        // params or content are set here.
        return ComposeView(parent.context)
   }
}
