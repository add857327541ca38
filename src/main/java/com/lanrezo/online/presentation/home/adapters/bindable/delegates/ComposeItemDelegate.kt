/*
 * Creates an empty ComposeView and wraps it in a FeaturedViewHolder; it matches
 * ArticleComposeItemDelegate except for the holder type, and no Compose content is set at
 * creation.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.FeaturedViewHolder

class ComposeItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return FeaturedViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        val context: Context = parent.context
        return ComposeView(context)
    }
}
