/*
 * Builds an ArticleRowItemView in code from the parent's context, with no layout inflation, and
 * pairs it with an ArticleRowViewHolder; minWidth, gestures and top divider keep the base defaults
 * of 0, false and false.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ArticleRowViewHolder
import com.lanrezo.online.presentation.home.views.article.ArticleRowItemView

class ArticleRowDelegate : AbstractChannelItemDelegate() {
    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return ArticleRowViewHolder(view)
    }

    override fun createView(parent: ViewGroup): View {
        val context: Context = parent.context
        return ArticleRowItemView(context)
    }
}
