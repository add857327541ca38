/*
 * Supplies the article-group row for a channel list: createView builds an
 * ArticleFlexibleGroupItemView and createViewHolder wraps that view in an ArticleGroupViewHolder.
 */
package com.lanrezo.online.presentation.home.adapters.bindable.delegates

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lanrezo.online.presentation.home.adapters.bindable.viewholder.ArticleGroupViewHolder
import com.lanrezo.online.presentation.home.views.article.ArticleFlexibleGroupItemView

class ArticleGroupDelegate : AbstractChannelItemDelegate() {

    override val minWidth: Int
        get() = 0

    override fun createViewHolder(view: View): RecyclerView.ViewHolder {
        return ArticleGroupViewHolder(view)
    }

    /**
     * ArticleGroupViewHolder casts itemView back to this view type, so changing the view class
     * here breaks binding.
     */
    override fun createView(parent: ViewGroup): View = ArticleFlexibleGroupItemView(parent.context)
}
