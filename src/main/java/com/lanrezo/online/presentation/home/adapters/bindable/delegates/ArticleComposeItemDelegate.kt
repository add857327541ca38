/*
 * Supplies an empty ComposeView for article items and wraps it in an ArticleComposeViewHolder. No
 * Compose content is set when the view is created, and the minWidth, gesture and divider hints
 * keep the base defaults.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ArticleComposeViewHolder

class ArticleComposeItemDelegate : AbstractChannelItemDelegate() {

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return ArticleComposeViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        val context: Context = parent.context
        return ComposeView(context)
    }
}
